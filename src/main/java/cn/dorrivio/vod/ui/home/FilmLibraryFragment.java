/*
 * Shows a tabbed film library built from category types. On activity creation, loadTypes gets
 * types from TypeDataSource, and bindTypes falls back to locally read types when needed. setupTabs
 * turns the first type's extended types into pager tabs backed by FilmPagerAdapter, and TabLayout
 * mirrors the ViewPager. A selection listener enlarges the chosen tab's label and stores its
 * position in a static index. When no usable types exist, an empty view offers a retry that runs
 * the load again.
 */
package cn.dorrivio.vod.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dorrivio.vod.base.BaseMainFragment;
import cn.dorrivio.vod.bean.RefreshEvent;
import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.ui.seek.SeekActivity;
import cn.dorrivio.vod.ui.widget.EmptyView;

import app.device.AppUtils;
import app.device.TypeDataSource;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.leaf.library.StatusBarUtil;

import video.player.app.ui.adapter.FilmPagerAdapter;
import video.player.app.ui.filter.FilterOption;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import kanxi.zhuiju.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilmLibraryFragment extends BaseMainFragment {
    @BindView(cn.dorrivio.vod.R.id.title)
    public View mTitle;

    @BindView(cn.dorrivio.vod.R.id.tablayout)
    public TabLayout tablayout;
    @BindView(cn.dorrivio.vod.R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.emptyview)
    public EmptyView emptyView;
    /**
     * Created in setupTabs with the extended-type options and the chosen type; it supplies both
     * the pages and, through TabLayout, the tab titles.
     */
    private FilmPagerAdapter pagerAdapter;
    private List<TypeBean> typeList;
    /**
     * The first entry of typeList; its extended types become the tabs.
     */
    private TypeBean typeBean;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * The tab last handled by the selection listener and its enlarged label, kept so the next
     * selection can shrink the old label back.
     */
    private TabLayout.Tab selectedTab;
    private View selectedTabView;

    /**
     * Used both on first creation and by the empty view's retry action, so a retry repeats the
     * whole type lookup.
     */
    private void loadTypes() {
        List<TypeBean> list = TypeDataSource.getTypes();
        bindTypes(list);
    }

    /**
     * A null or empty list falls back to the locally read types. If that fallback is also null or
     * empty, the empty view is shown with a retry action. Only the first type is used, and if it
     * has no extended types the whole list is replaced by the local copy, checked the same way.
     */
    private void bindTypes(List<TypeBean> list) {
        if (list == null || list.size() == 0) {
            list = AppUtils.readTypes(getHostActivity());
            if (list == null || list.isEmpty()) {
                showEmpty(getString(cn.dorrivio.vod.R.string.no_data));
                return;
            }
        }
        typeList = list;
        typeBean = typeList.get(0);

        if (typeBean.getType_extend() == null || typeBean.getType_extend().getTypes() == null) {
            typeList = AppUtils.readTypes(getHostActivity());
            if (typeList == null || typeList.isEmpty()) {
                showEmpty(getString(cn.dorrivio.vod.R.string.no_data));
                return;
            }
            typeBean = typeList.get(0);
        }

        // The empty view is hidden after tab setup, so a retry that succeeds clears the earlier
        // message.
        setupTabs();
        emptyView.hide();
    }

    /**
     * Registers with EventBus before anything else, so the onDestroyView unregister has a matching
     * registration even when typeBean is null.
     */
    private void setupTabs() {
        EventBus.getDefault().register(this);
        if (typeBean == null) {
            showEmpty(getString(cn.dorrivio.vod.R.string.no_data));
            return;
        }
        List<FilterOption> extends_names = new ArrayList<>();
        if (typeBean.getType_extend() != null) {
            if (typeBean.getType_extend().getTypes() != null) {
                for (int i = 0; i < typeBean.getType_extend().getTypes().size(); i++) {
                    String name = typeBean.getType_extend().getTypes().get(i).title;
                    // The numeric id becomes the option's string value by concatenation, for
                    // example 12 becomes "12".
                    String id = "" + typeBean.getType_extend().getTypes().get(i).id;
                    extends_names.add(new FilterOption(name, id));
                }
            }
        }

        pagerAdapter = new FilmPagerAdapter(getChildFragmentManager(), extends_names, typeBean);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so it must run after setAdapter.
        tablayout.setupWithViewPager(viewPager);
        TabLayout.OnTabSelectedListener selectedListener = new ViewPagerSelectedListener();
        tablayout.addOnTabSelectedListener(selectedListener);

        // The first tab is already selected when the listener is added, so TabLayout never reports
        // it to the listener. Calling onTabSelected directly gives tab 0 the enlarged label and
        // records index 0.
        TabLayout.Tab selectedTabAt = tablayout.getTabAt(0);
        if (selectedTabAt != null) {
            selectedListener.onTabSelected(selectedTabAt);
        }
    }

    private class ViewPagerSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            LogUtils.e("选项卡切换！" + tab.toString());
            // Ignoring a repeat of the current tab keeps the label from being rescaled or its
            // index rewritten.
            if (tab != selectedTab) {
                selectedTab= tab;
                if(selectedTabView!=null){
                    selectedTabView.animate().scaleX(1).scaleY(1).start();
                }

                LinearLayout tabView=tab.view;
                // Clipping is turned off so the label scaled to 1.3 times is not cut off at the
                // tab view's bounds.
                tabView.setClipChildren(false);
                tabView.setClipToPadding(false);
                // Takes the tab view's second child as the label to scale.
                View textview = tabView.getChildAt(1);
                textview.animate().scaleX(1.3f).scaleY(1.3f).start();

                selectedTabView=textview;
                selectedTabIndex= tab.getPosition();
            }
        }
        /**
         * Shrinking the old label happens in onTabSelected through selectedTabView, so nothing is
         * needed here.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    public FilmLibraryFragment() {
    }

    public static FilmLibraryFragment newInstance() {
        Bundle args = new Bundle();
        FilmLibraryFragment fragment = new FilmLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The retry listener shows loading and then reruns loadTypes, which ends either in tabs or in
     * this empty state again.
     */
    private void showEmpty(String msg) {
        emptyView.showNothingDataWithListener(0, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                loadTypes();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ImmersionBar treats mTitle as the title bar that sits below the status bar and asks for
        // dark status bar text.
        ImmersionBar.with(this).titleBar(mTitle).statusBarDarkFont(true).init();
        loadTypes();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in setupTabs.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return cn.dorrivio.vod.R.layout.fragment_film;
    }

    /**
     * Static and volatile, so it is shared by every instance and visible across threads; only the
     * tab listener here writes it.
     */
    public static volatile int selectedTabIndex = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Dark status bar mode is applied again each time the fragment becomes visible.
        if (!hidden) {
            StatusBarUtil.setDarkMode(getHostActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

    }

    /**
     * Annotated as a sticky main-thread subscriber, so registering delivers the latest
     * RefreshEvent here. The body ignores it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent ev) {

    }

    /**
     * Bound through the generated view binding, which routes clicks on the search icon here with
     * debouncing.
     */
    @OnClick({cn.dorrivio.vod.R.id.iv_screen_seek})
    public void seek() {
        ActivityUtils.startActivity(SeekActivity.class);
    }
}
