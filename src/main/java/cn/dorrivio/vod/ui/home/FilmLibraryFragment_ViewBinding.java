/*
 * Connects FilmLibraryFragment to its layout. The constructor looks up each required view in
 * source, assigns it to the fragment's bound fields, and routes search-icon clicks to seek()
 * through a debouncing listener. unbind reverses this by clearing the fields and the listener, and
 * it may run only once.
 */
package cn.dorrivio.vod.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.widget.EmptyView;

import com.google.android.material.tabs.TabLayout;

public class FilmLibraryFragment_ViewBinding implements Unbinder {
  private FilmLibraryFragment target;

  private View seekView;

  @UiThread
  public FilmLibraryFragment_ViewBinding(final FilmLibraryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has another type; the quoted text
    // names the field in that error.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.emptyView = Utils.findRequiredViewAsType(source, kanxi.zhuiju.video.R.id.emptyview, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.iv_screen_seek, "method 'seek'");
    // Kept so unbind can detach the click listener.
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seek();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmLibraryFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
    target.mTitle = null;
    target.emptyView = null;

    seekView.setOnClickListener(null);
    seekView = null;
  }
}
