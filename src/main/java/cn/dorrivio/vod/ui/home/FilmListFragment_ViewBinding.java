/*
 * Connects FilmListFragment to its layout. The constructor assigns the RecyclerView and
 * SmartRefreshLayout found in source to the fragment's fields. unbind nulls both fields and throws
 * when called a second time.
 */
package cn.dorrivio.vod.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorrivio.vod.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FilmListFragment_ViewBinding implements Unbinder {
  private FilmListFragment target;

  @UiThread
  public FilmListFragment_ViewBinding(FilmListFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes this lookup throw, naming the field in the message.
    target.rv_screen_result = Utils.findRequiredViewAsType(source, R.id.rv_screen_result, "field 'rv_screen_result'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home_other_child, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmListFragment target = this.target;
    // The target is cleared first, so any later unbind call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_screen_result = null;
    target.refreshLayout = null;
  }
}
