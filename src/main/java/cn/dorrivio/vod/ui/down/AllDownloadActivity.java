/*
 * Shows all downloads on two tabbed pages. At creation it asks the download manager for every task
 * once. It splits the answer on the UI thread into unfinished and completed lists and hands each
 * list to its page's fragment. Both fragments are created with the activity and reused by the
 * pager.
 */
package cn.dorrivio.vod.ui.down;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.ArrayList;
import java.util.List;

import cn.dorrivio.vod.R;

/** All downloads on two pages: the unfinished ones and the finished ones. */
public class AllDownloadActivity extends AppCompatActivity {
    /**
     * Both lists are refilled in place on each answer, so the getters below keep returning the
     * same live objects.
     */
    private final ArrayList<VideoTaskItem> downloadingList = new ArrayList<>();
    private final ArrayList<VideoTaskItem> taskList = new ArrayList<>();
    private final DownloadingFragment downloadingFragment = new DownloadingFragment();
    private final DownloadFragment downloadFragment = new DownloadFragment();

    private final IDownloadInfosCallback infosCallback = new IDownloadInfosCallback() {
        @Override
        public void onDownloadInfos(List<VideoTaskItem> items) {
            // The lists and fragments are touched only on the UI thread, whatever thread delivers
            // the answer.
            runOnUiThread(() -> {
                downloadingList.clear();
                taskList.clear();
                for (VideoTaskItem item : items) {
                    (item.isCompleted() ? taskList : downloadingList).add(item);
                }
                downloadingFragment.setTasks(downloadingList);
                downloadFragment.setItems(taskList);
            });
        }
    };

    public ArrayList<VideoTaskItem> getDownloadingList() {
        return downloadingList;
    }

    public ArrayList<VideoTaskItem> getTaskList() {
        return taskList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_download);
        ViewPager pager = findViewById(R.id.view_pager);
        // With this behaviour only the visible page is resumed; the other page stays started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The pager gets the same two fragment instances each time, not new ones.
                return position == 0 ? downloadingFragment : downloadFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.downloading : R.string.downloaded);
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        VideoDownloadManager.getInstance().fetchDownloadItems(infosCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback handed to fetchDownloadItems so the manager no longer holds this
        // activity's callback.
        VideoDownloadManager.getInstance().removeDownloadInfosCallback(infosCallback);
    }
}
