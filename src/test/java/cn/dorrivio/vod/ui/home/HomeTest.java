/*
 * Robolectric tests for the film library on MainActivity, its list page for each type, the search
 * screen and the type config, all run against Backend. launch() starts Backend, builds
 * MainActivity and takes its first fragment as the library. page() finds a list page by typeIndex,
 * and shown() and expected() compare the film names in a page's grid with the vod_name values that
 * Backend.get returns for the same list URL. The grid's first four adapter positions are filter
 * rows, so counts read as 4 plus the number of films, and choose() clicks options inside those
 * rows. Fault modes and the sticky RefreshEvent are reset in finally blocks.
 */
package cn.dorrivio.vod.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jeffmony.downloader.VideoDownloadManager;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.device.ConfigLoader;
import app.device.ConfigManager;
import app.device.TypeDataSource;
import cn.dorrivio.vod.Backend;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.NewConfigtBean;
import cn.dorrivio.vod.bean.RefreshEvent;
import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.ui.main.MainActivity;
import cn.dorrivio.vod.ui.seek.SeekActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Tests append a type id and query, such as "1&by=hits", so that expected() fetches the answer
     * a page should be showing.
     */
    private static final String LIST = "http://www.media-host.example/api.php/v1.newvod?limit=100&type=";
    /**
     * Set only by launch(); tests that build no MainActivity leave it null, and tearDown checks
     * for that.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The cast assumes fragment 0 of MainActivity's support manager is the library; anything else
     * throws ClassCastException here rather than failing later.
     */
    private FilmLibraryFragment launch() {
        Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (FilmLibraryFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        // Runs the lifecycle down to destroy in order, so no activity from one test outlives it.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The first child fragment that is a FilmListFragment with a matching typeIndex wins. A
     * missing page fails the test with the index in the message instead of returning null.
     */
    private static FilmListFragment page(FilmLibraryFragment library, int index) {
        for (Fragment fragment : library.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FilmListFragment && ((FilmListFragment) fragment).typeIndex == index) return (FilmListFragment) fragment;
        }
        throw new AssertionError("no page " + index);
    }

    /** The film names the grid shows, below its filter rows. */
    private static List<String> shown(FilmListFragment list, int filterRows) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = list.rv_screen_result;
        // findViewHolderForAdapterPosition returns null for positions that have no bound holder,
        // so the grid is laid out before any row is read.
        Backend.laidOut(grid);
        // Starting at filterRows skips the filter rows. With 4 filter rows and 13 items, positions
        // 4 to 12 give 9 names.
        for (int i = filterRows; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Names are collected from data.list in array order, so the result compares directly, order
     * included, with what shown() returns.
     */
    private static List<String> expected(String url) {
        List<String> names = new ArrayList<>();
        for (Object vod : JSON.parseObject(Backend.get(url)).getJSONObject("data").getJSONArray("list")) {
            names.add(((com.alibaba.fastjson.JSONObject) vod).getString("vod_name"));
        }
        return names;
    }

    /**
     * row is the adapter position of a filter row and option is the index of a child inside its
     * filter_options group. The row's holder must already be bound, which the layout done by an
     * earlier shown() call provides.
     */
    private static void choose(FilmListFragment list, int row, int option) {
        ViewGroup options = list.rv_screen_result.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.filter_options);
        options.getChildAt(option).performClick();
    }

    @Test
    public void launcherShowsTheLibraryAndItsSearch() {
        FilmLibraryFragment library = launch();
        assertTrue(library.isVisible());
        assertEquals(4, library.tablayout.getTabCount());
        assertEquals("电视剧", library.tablayout.getTabAt(1).getText().toString());
        // Lets main-thread work delayed by up to a second run before the first tab's second child
        // is expected at scale 1.3, within 0.01.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1.3f, ((LinearLayout) library.tablayout.getTabAt(0).view).getChildAt(1).getScaleX(), 0.01f);

        controller.get().findViewById(R.id.iv_screen_seek).performClick();
        // getNextStartedActivity hands back the intent the search icon fired, so the test checks
        // its target without starting that activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void filmListFiltersPagesAndReloads() {
        // Page 0 is type 1 sorted by hits, the query behind LIST + "1&by=hits".
        FilmListFragment list = page(launch(), 0);
        List<String> all = expected(LIST + "1&by=hits");
        // The first page holds 9 films, so a count of 4 + 9 = 13 marks it loaded, and its names
        // must be the first 9 of the full answer.
        Backend.waitFor("page 1", () -> list.rv_screen_result.getAdapter().getItemCount() == 4 + 9);
        assertEquals(all.subList(0, 9), shown(list, 4));

        list.refreshLayout.autoLoadMore();
        // After load-more, the count must reach 4 plus the whole answer's size, so the second page
        // appends exactly the rest.
        Backend.waitFor("page 2 appended", () -> list.rv_screen_result.getAdapter().getItemCount() == 4 + all.size());
        assertEquals(all, shown(list, 4));

        // Row 1 is the area filter. Picking an option is expected to drop the loaded pages and
        // reload from the first one with area added to the query.
        choose(list, 1, 1); // area 大陆
        List<String> mainland = expected(LIST + "1&by=hits&area=大陆");
        Backend.waitFor("reloaded from page 1", () -> list.rv_screen_result.getAdapter().getItemCount() == 4 + mainland.size());
        assertEquals(mainland, shown(list, 4));

        // Row 2 lists child types. Option 2 moves the query from type 1 to type 7 and keeps the
        // area filter.
        choose(list, 2, 2); // child 喜剧片
        Backend.waitFor("child type", () -> shown(list, 4).equals(expected(LIST + "7&by=hits&area=大陆")));
        choose(list, 2, 0); // child 全部: the tab's own type
        Backend.waitFor("all of the tab's type", () -> shown(list, 4).equals(mainland));
    }

    @Test
    public void failedOrUnparseableAnswersLeaveTheListAsItWas() throws Exception {
        FilmListFragment list = page(launch(), 0);
        Backend.waitFor("page 1", () -> list.rv_screen_result.getAdapter().getItemCount() == 4 + 9);
        try {
            // With Backend answering garbage, load-more must still end, with the state back to
            // None, and leave the 13 items untouched.
            Backend.start().setFault("garbage");
            list.refreshLayout.autoLoadMore();
            Backend.waitFor("load-more ended", () -> list.refreshLayout.getState() == RefreshState.None);
            assertEquals(4 + 9, list.rv_screen_result.getAdapter().getItemCount());
            // A dropped answer must likewise leave the list at 13.
            Backend.start().setFault("drop");
            list.refreshLayout.autoLoadMore();
            Backend.waitFor("load-more ended", () -> list.refreshLayout.getState() == RefreshState.None);
            assertEquals(4 + 9, list.rv_screen_result.getAdapter().getItemCount());
        } finally {
            // Cleared in finally so that the check below and later tests run without the fault,
            // even if an assertion above fails.
            Backend.start().setFault(null);
        }
        // Load-more must now bring exactly the full answer, so the two failed attempts did not
        // advance the page number.
        list.refreshLayout.autoLoadMore();
        int all = expected(LIST + "1&by=hits").size();
        Backend.waitFor("page 2, not a later one", () -> list.rv_screen_result.getAdapter().getItemCount() == 4 + all);
    }

    @Test
    public void refreshEventsReachEveryPageWhateverItsChildTypes() {
        Backend.start();
        Backend.waitFor("config", () -> ConfigManager.getConfig() != null);
        // The JSON round trip builds new objects, so the edit below changes only this copy and not
        // the config ConfigManager already holds.
        NewConfigtBean config = JSON.parseObject(JSON.toJSONString(ConfigManager.getConfig()), NewConfigtBean.class);
        // Child index 3 is removed from type index 1, giving the series tab fewer child types than
        // the film tab.
        config.types.get(0).getType_extend().getTypes().get(1).child.remove(3); // 电视剧 without 欧美剧
        ConfigManager.setConfig(config);
        // The event is posted sticky, before launch, so pages created afterwards still receive it.
        EventBus.getDefault().postSticky(new RefreshEvent(2));
        try {
            FilmLibraryFragment library = launch();
            FilmListFragment films = page(library, 0), series = page(library, 1);
            // Index 2 on the film tab maps to type 7, the same as picking option 2 in row 2 in
            // filmListFiltersPagesAndReloads.
            Backend.waitFor("the child type posted before", () -> shown(films, 4).equals(expected(LIST + "7&by=hits")));
            // Option 3 exists for films but lies past the shortened child list of series. The
            // series page must still load its own type 2 unfiltered.
            choose(films, 2, 3); // 爱情片, past the series' child types
            Backend.waitFor("series with all its types", () -> shown(series, 4).equals(expected(LIST + "2&by=hits")));
        } finally {
            // Removed in finally so that no later test's pages receive the event.
            EventBus.getDefault().removeStickyEvent(RefreshEvent.class);
        }
    }

    @Test
    public void searchShowsMatchingFilmsAndReportsTheKeyword() throws Exception {
        Backend.start();
        SeekActivity seek = Robolectric.buildActivity(SeekActivity.class).setup().get();
        ((TextView) seek.findViewById(R.id.et_keyword)).setText("之");
        seek.findViewById(R.id.tv_search).performClick();
        RecyclerView results = seek.findViewById(R.id.rv_result);
        List<String> matching = expected("http://www.media-host.example/api.php/v1.newvod?limit=100&wd=之");
        // More than one match makes the count check below a real list comparison rather than a
        // single row.
        assertTrue(matching.size() > 1);
        Backend.waitFor("results", () -> results.getAdapter().getItemCount() == matching.size());
        Backend.waitFor("reported", () -> {
            try {
                // The log holds the keyword JSON with its quotes escaped, so the expected text
                // carries backslashes. A read failure counts as not reported yet.
                return java.nio.file.Files.readString(Backend.start().logFile().toPath()).contains("{\\\"keyword\\\":\\\"之\\\"}");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void remoteConfigLoadsAndABadAnswerLeavesItEmpty() throws Exception {
        launch();
        Backend.waitFor("config", () -> ConfigManager.getConfig() != null);
        // After the remote config arrives, the first type's extend is expected to hold 4 types.
        assertEquals(4, TypeDataSource.getTypes().get(0).getType_extend().getTypes().size());
        // The same load is also expected to have filled the download manager's replacement map,
        // with ".html" mapped to ".mp4".
        assertEquals(".mp4", VideoDownloadManager.getInstance().mDownloadReplace.get(".html"));

        try {
            Backend.start().setFault("garbage");
            // A reload against a garbage answer is expected to clear the held config to null
            // rather than keep the previous one.
            ConfigLoader.loadConfig();
            Backend.waitFor("config dropped", () -> ConfigManager.getConfig() == null);
        } finally {
            Backend.start().setFault(null);
        }
    }

    @Test
    public void anUnusableTypesListFallsBackToTheLocalOne() {
        Backend.start();
        NewConfigtBean config = new NewConfigtBean();
        config.types = new ArrayList<>();
        config.types.add(new TypeBean());
        // setConfig is called only after the loaded config is present, so the single blank
        // TypeBean is what launch() finds.
        Backend.waitFor("config", () -> ConfigManager.getConfig() != null);
        ConfigManager.setConfig(config);
        FilmLibraryFragment library = launch();
        // Even with that unusable list, four tabs, a hidden empty view and a page 0 show that the
        // local types list was used.
        assertEquals(4, library.tablayout.getTabCount());
        assertEquals(View.GONE, library.getView().findViewById(R.id.emptyview).getVisibility());
        assertNotNull(page(library, 0));
    }
}
