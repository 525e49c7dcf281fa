/*
 * Lists one category's films in a grid with load-more paging. newInstance stores the id, tab index
 * and serialized TypeBean, and onCreate reads them back. onActivityCreated runs setupPage, which
 * configures the refresh layout, builds the filter selectors from the type's extended data and
 * fetches the first page. fetchVods builds a query from the filters and page, sends it through
 * HttpClient and parses the answer with fastjson. displayVods then merges the results into vodList
 * on the UI thread. A RefreshEvent rebuilds the child filter and reloads from page 1.
 */
package cn.dorrivio.vod.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.base.BaseMainFragment;
import cn.dorrivio.vod.bean.PageResult;
import cn.dorrivio.vod.bean.RefreshEvent;
import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.screen.MainRecyclerViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.BarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import video.player.app.util.ApiStatus;
import app.device.HttpClient;
import app.device.NoChangeAnimator;
import app.device.ServiceLocator;
import app.network.VodApi;

import video.player.app.ui.filter.FilterOption;
import video.player.app.ui.filter.FilterSelector;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.Response;

public class FilmListFragment extends BaseMainFragment {

  @BindView(R.id.rv_screen_result)
  public RecyclerView rv_screen_result;
  @BindView(R.id.srl_home_other_child)
  public SmartRefreshLayout refreshLayout;

  private static final String ARG_TYPE = "KEY_TYPE";
  private static final String ARG_CLASS = "KEY_CLASS";

  /**
   * Category id from the arguments, sent as the type whenever no specific child filter is chosen.
   */
  public String typeId;
  /**
   * Picks which extended type's children feed the child filter.
   */
  public int typeIndex;
  public boolean userVisible;

  private MainRecyclerViewAdapter adapter;

  /**
   * A selector stays null when the type lacks the data for it, and fetchVods then sends an empty
   * value for that parameter.
   */
  private FilterSelector areaFilter;
  private FilterSelector yearFilter;
  private FilterSelector sortFilter;
  private FilterSelector childFilter;
  private FilterSelector extraFilter;

  /**
   * Holds every page loaded so far; the adapter keeps this same list, and displayVods changes it
   * in place.
   */
  private List<VodBean> vodList = new ArrayList<VodBean>();
  /**
   * One-based. It is raised before each load-more, lowered on failure and reset to 1 by onEvent.
   */
  private int page = 1;
  private VodApi vodApi;

  private Disposable requestDisposable;
  private Disposable pendingDisposable;

  private void fetchVods() {
    if (vodApi == null) {
      vodApi = ServiceLocator.INSTANCE.get(VodApi.class);
    }
    // With no usable API, only the load-more spinner is stopped and no request is sent.
    if (ApiStatus.isUnavailable(vodApi)) {
      refreshLayout.finishLoadMore();
      return;
    }

    // With no child selection or the 全部 option, typeId is sent, or "0" when typeId is empty;
    // otherwise the child's value, such as "15", is sent. Integer.parseInt throws on anything that
    // is not a number.
    int type_id = Integer.parseInt(
        childFilter == null
            || childFilter.getSelected() == null
            || "全部".equals(childFilter.getSelected().getName())
            ? !TextUtils.isEmpty(typeId) ? typeId : "0"
            : childFilter.getSelected().getValue());

    String sort =
        sortFilter == null || sortFilter.getSelected() == null
            ? ""
            : sortFilter.getSelected().getValue();
    String area =
        areaFilter == null || areaFilter.getSelected() == null || areaFilter.getSelected().getValue() == null
            ? ""
            : areaFilter.getSelected().getValue();
    String year =
        yearFilter == null || yearFilter.getSelected() == null || yearFilter.getSelected().getValue() == null
            ? ""
            : yearFilter.getSelected().getValue();
    // The query carries type, area, year, sort key and page, and asks for 9 items per page.
    String url = "http://www.media-host.example/api.php/v1.newvod?type="+ type_id+ "&area="+ area+"&year="+ year +"&by="+ sort+"&page="+ page+"&limit=9";

    // The callback receives OkHttp Call and Response objects, and displayVods moves the list
    // update onto the UI thread.
    HttpClient.getInstance().enqueue(url, new HttpClient.HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.e("adsf","err");
        // The page that failed is asked for again by the next load-more.
        page--;
        if(refreshLayout != null){
          refreshLayout.finishLoadMore(200);
          refreshLayout.finishRefresh();
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String body = null;
        // A non-success HTTP status ends the load as a failure, without touching the list.
        if (!response.isSuccessful()) {
          onFailure(call, new IOException("HTTP " + response.code()));
          return;
        }
        try {
          // A failed read leaves body null; that and a parse error both leave result null and take
          // the failure path below.
          body = response.body().string();
        } catch (IOException e) {
          e.printStackTrace();
        }
        PageResult<VodBean> result = null;
        try {
          result= JSON.parseObject(body, new TypeReference<PageResult<VodBean>>(){});
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (result == null || !result.isSuccessful()) {
          onFailure(call, new IOException("unusable answer"));
          return;
        }
        // A null list reaches displayVods, which then empties vodList.
        List<VodBean> response_vods = result.getData().getList();

        displayVods(response_vods);
      }
    });
  }

  /**
   * Registers for events once the list is set up, so a sticky RefreshEvent finds its adapter. When
   * typeBean is null, no list or refresh handling is set up and nothing is registered.
   */
  private void setupPage() {
    // The status bar is made transparent even when typeBean is null.
    BarUtils.setStatusBarColor(getHostActivity(), Color.TRANSPARENT);

    if (typeBean == null) {
      return;
    }

    // Pull-to-refresh is off; new data arrives only through load-more or a RefreshEvent.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before fetching, so the request asks for the next page.
        page++;
        fetchVods();
      }
    });

    setupRecyclerView();
    EventBus.getDefault().register(this);
    fetchVods();
  }
  private void setupRecyclerView() {
    ((SimpleItemAnimator) rv_screen_result.getItemAnimator()).setSupportsChangeAnimations(false);
    rv_screen_result.setItemAnimator(new NoChangeAnimator());
    rv_screen_result.setNestedScrollingEnabled(false);
    rv_screen_result.setLayoutManager(new MainRecyclerViewAdapter.GridLayoutManager(getContext()));

    adapter = new MainRecyclerViewAdapter(getHostActivity(), rv_screen_result);
    rv_screen_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The adapter gets a scrolling flag, and when scrolling stops the whole list is redrawn
        // with the flag cleared.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 滚动停止
          adapter.setScrolling(false);
          adapter.notifyDataSetChanged();
        } else {// 其他状态
          adapter.setScrolling(true);
        }
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The refresh layout is disabled while the list can still scroll both ways and enabled at
        // the top or bottom, so load-more can start at the end.
        if (recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
          refreshLayout.setEnabled(false);
        } else{
          refreshLayout.setEnabled(true);
        }
      }
    });

    if (typeBean != null && typeBean.getType_extend() != null) {
      if (typeBean.getType_extend().getTypes() != null) {
        List<FilterOption> extends_names = new ArrayList<>();
        for (int i = 0; i < typeBean.getType_extend().getTypes().size(); i++) {
          String name = typeBean.getType_extend().getTypes().get(i).title;
          String id = "" + typeBean.getType_extend().getTypes().get(i).id;
          extends_names.add(new FilterOption(name, id));
        }
        // The child filter begins on its first option.
        loadChildFilter(0);
      }

      // A comma list such as "A,B" gives the options 全部 with an empty value, then A and B. The
      // first option is selected, so no area is sent at first.
      if (!typeBean.getType_extend().getArea().isEmpty()) {
        String[] area_names = typeBean.getType_extend().getArea().split(",");
        List<FilterOption> areas = new ArrayList<>();
        areas.add(new FilterOption("全部", ""));
        for (String area_name : area_names) {
          areas.add(new FilterOption(area_name, area_name));
        }
        areaFilter = new FilterSelector();
        areaFilter.setOptions(areas);
        areaFilter.setSelected(areaFilter.getOptions().get(0));
      }

      if (!typeBean.getType_extend().getYear().isEmpty()) {
        String[] year_names = typeBean.getType_extend().getYear().split(",");
        List<FilterOption> years = new ArrayList<>();
        years.add(new FilterOption("全部", ""));
        for (String year_name : year_names) {
          years.add(new FilterOption(year_name, year_name));
        }
        yearFilter = new FilterSelector();
        yearFilter.setOptions(years);
        yearFilter.setSelected(yearFilter.getOptions().get(0));
      }
    }


    // The sort options are fixed, and the first one, with value hits, is selected by default.
    sortFilter = new FilterSelector();
    List<FilterOption> sorts = new ArrayList<>();

    sorts.add(new FilterOption("热播", "hits"));
    sorts.add(new FilterOption("高分", "score"));
    sorts.add(new FilterOption("最新", "time"));
    sortFilter.setOptions(sorts);
    sortFilter.setSelected(sortFilter.getOptions().get(0));

    // The adapter receives the current selectors, and onEvent passes them again after rebuilding
    // the child filter.
    adapter.setFilters(sortFilter, areaFilter, childFilter, yearFilter);

    adapter.setData(vodList);

    rv_screen_result.setAdapter(adapter);
  }

  private TypeBean typeBean;

  /**
   * The keys "id", "index" and "type" must match those read in onCreate.
   */
  public static FilmListFragment newInstance(String type, int index, TypeBean typeBean) {
    Bundle args = new Bundle();
    FilmListFragment fragment = new FilmListFragment();
    args.putString("id",type);
    args.putInt("index",index);
    args.putSerializable("type",typeBean);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_film_list;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupPage();
  }

  /**
   * Needs the arguments from newInstance; without them getArguments is null and these reads fail.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    typeId = bundle.getString("id");
    typeIndex = bundle.getInt("index");
    typeBean=(TypeBean)bundle.getSerializable("type");
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  /**
   * Disposes a pending request if there is one and marks the page as not visible.
   */
  @Override public void onPause() {
    super.onPause();
    if (requestDisposable != null && !requestDisposable.isDisposed()) {
      requestDisposable.dispose();
      requestDisposable = null;
    }
    userVisible = false;
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Records visibility and redraws the list when the adapter exists; before setup the adapter is
   * null.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    userVisible = isVisibleToUser;

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Being sticky, the latest RefreshEvent is delivered when setupPage registers. The child filter
   * moves to ev.position, and page 1 makes displayVods replace the list instead of appending to
   * it.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshEvent ev) {
    loadChildFilter(ev.position);
    adapter.setFilters(sortFilter, areaFilter, childFilter, yearFilter);
    page = 1;
    fetchVods();
  }

  public Handler handler = new Handler();

  /**
   * Does nothing when the host activity is gone. On page 1 the list is cleared before adding; on
   * later pages results are appended, so 9 items on page 2 make 18.
   */
  private void displayVods(final List<VodBean> vods) {
    if (getHostActivity() != null) {
      getHostActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          if (vods != null) {
            if (page == 1) vodList.clear();
            vodList.addAll(vods);
          }else{
            vodList.clear();
          }
          adapter.setData(vodList);
          adapter.notifyDataSetChanged();
          if(refreshLayout != null){
            // Stops the load-more indicator after a 200 ms delay.
            refreshLayout.finishLoadMore(200);
          }

        }
      });
    }
  }

  /**
   * Rebuilds the child filter from the children of the typeIndex-th extended type. It stays null
   * when there are no children. A position past those children selects the first.
   */
  private void loadChildFilter(int position) {
    childFilter = null;
    if (typeBean != null && typeBean.getType_extend() != null) {
      if (typeBean.getType_extend().getTypes() != null && typeBean.getType_extend().getTypes().size() > typeIndex && typeBean.getType_extend().getTypes().get(typeIndex) != null && !typeBean.getType_extend().getTypes().get(typeIndex).child.isEmpty()) {
        List<FilterOption> child_names = new ArrayList<>();
        for (int i = 0; i < typeBean.getType_extend().getTypes().get(typeIndex).child.size(); i++) {

          String name= typeBean.getType_extend().getTypes().get(typeIndex).child.get(i).title;
          String id = "" +typeBean.getType_extend().getTypes().get(typeIndex).child.get(i).id;
          FilterOption filterOption=new FilterOption(name, id);

          child_names.add(filterOption);
        }
        if (!child_names.isEmpty()) {
          childFilter = new FilterSelector();
          childFilter.setOptions(child_names);
          childFilter.setSelected(childFilter.getOptions().get(position < child_names.size() ? position : 0));
        }
      }
    }
  }

}
