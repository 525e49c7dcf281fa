/*
 * Lists downloading tasks inside a screen hosted by AllDownloadActivity, taking its task list from
 * that activity, so it only works when attached there. A long press opens a delete confirmation,
 * and taps do nothing. The host pushes changes through updateTask, removeTask and setTasks, which
 * edit the adapter's list in place.
 */
package cn.dorrivio.vod.ui.down;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.play.dialog.NormalDialog;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import app.download.list.TaskProgressAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadingFragment extends Fragment {

    private ArrayList<VideoTaskItem> tasks;

    private TaskProgressAdapter adapter;

    private RecyclerView recyclerView;

    private TaskProgressAdapter.TaskActionListener itemListener = new TaskProgressAdapter.TaskActionListener() {
        @Override
        public void onItemLongClick(VideoTaskItem item, int pos) {
            showDeleteDialog(item);
        }

        @Override
        public void onItemClick(VideoTaskItem item, int pos) {

        }
    };

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.down_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast fails unless the host activity is an AllDownloadActivity. The adapter is built
        // over the list that activity returns.
        tasks = ((AllDownloadActivity) getActivity()).getDownloadingList();
        adapter = new TaskProgressAdapter(getActivity(), tasks, itemListener);
        recyclerView.setAdapter(adapter);
    }

    private void showDeleteDialog(VideoTaskItem item) {
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog.show();
        dialog.setOnDialogListener(new NormalDialog.OnDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                VideoDownloadManager.getInstance().deleteVideoTask(item.getUrl(), true);
                removeTask(item);
                dialog.dismiss();
            }
        });
        dialog.setMessage("确定要删除吗");
        dialog.setCancelText("取消");
        dialog.setConfirmText("删除");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_list_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Replaces the first entry equal to the item and redraws; unknown items are ignored. Unlike
     * the activity's version this does not post to the UI thread, and RecyclerView adapter
     * notifications must run on the main thread.
     */
    public void updateTask(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                items.set(i, item);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Matches by URL and removes only the first match. Unlike DownloadingActivity.removeTask, an
     * emptied list shows no empty view and posts no event.
     */
    public void removeTask(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        for (Iterator<VideoTaskItem> iterator = items.iterator(); iterator.hasNext(); ) {
            VideoTaskItem task = iterator.next();
            if (task.getUrl().equals(item.getUrl())) {
                iterator.remove();
                adapter.setItems(items);
                break;
            }
        }
    }

    public void setTasks(ArrayList<VideoTaskItem> datas) {
        // Ignored before onCreateView has built the adapter.
        if (adapter == null) {
            return;
        }
        this.tasks = datas;
        adapter.setItems(datas);
    }

}
