/*
 * Shows the task list owned by the host AllDownloadActivity through a TaskCoverAdapter, and lets a
 * long press delete a single task after confirmation. The adapter starts with the list returned by
 * the host's getTaskList(), so changes made to that list object are shared with the host. Deletion
 * calls VideoDownloadManager.deleteVideoTask and then removeItem, which matches by URL; unlike
 * DownloadDoneActivity, no event is posted. Short clicks have no effect.
 */
package cn.dorrivio.vod.ui.down;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import app.download.list.TaskCoverAdapter;
import app.download.list.TaskProgressAdapter;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadFragment extends Fragment {

    private RecyclerView recyclerView;
    private TaskCoverAdapter adapter;
    /**
     * Starts as the host activity's list; setItems replaces the reference.
     */
    private ArrayList<VideoTaskItem> taskList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_list_layout, container, false);
        // The adapter exists only after this call; addItem and removeItem use it without a null
        // check, so they belong after view creation.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.down_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The cast throws unless getActivity() returns an AllDownloadActivity.
        taskList = ((AllDownloadActivity) getActivity()).getTaskList();
        adapter = new TaskCoverAdapter(getActivity(), taskList, adapterListener);
        recyclerView.setAdapter(adapter);

    }

    private TaskProgressAdapter.TaskActionListener adapterListener = new TaskProgressAdapter.TaskActionListener() {
        @Override
        public void onItemLongClick(VideoTaskItem item, int pos) {
            showDeleteDialog(item);
        }

        @Override
        public void onItemClick(VideoTaskItem item, int pos) {

        }
    };

    private void showDeleteDialog(VideoTaskItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty title with a message; the negative button only dismisses.
        builder.setTitle("");
        builder.setMessage("确定要删除吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletes the task in the manager with true as the second argument, then drops the
                // row by URL; AlertDialog closes itself after a button press.
                VideoDownloadManager.getInstance().deleteVideoTask(item.getUrl(), true);
                removeItem(item);
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Adds the item when no entry is equal to it by equals(), not by URL as in removeItem, then
     * refreshes the adapter.
     */
    public void addItem(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        boolean found = false;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(item)) {
                found = true;
                break;
            }
        }
        if (!found) {
            items.add(item);
            adapter.setItems(items);
        }
    }

    /**
     * Removes only the first entry with the same URL and refreshes the adapter; if nothing
     * matches, the list stays unchanged.
     */
    public void removeItem(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        Iterator<VideoTaskItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoTaskItem next = iterator.next();
            if (next.getUrl().equals(item.getUrl())) {
                iterator.remove();
                adapter.setItems(items);
                break;
            }
        }


    }

    /**
     * Ignored before initViews has created the adapter.
     */
    public void setItems(ArrayList<VideoTaskItem> items) {
        if (adapter == null) {
            return;
        }
        taskList = items;
        adapter.setItems(items);
    }
}
