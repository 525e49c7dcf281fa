/*
 * Shows finished download tasks passed in through the launching intent, and lets the user play one
 * file or delete tasks one at a time or in bulk. TaskCoverAdapter holds the shown list, and every
 * count, selection and removal reads adapter.getItems() rather than taskItems. A shared editMode
 * flag decides whether an item click plays the file or only refreshes the selection state, while
 * allSelected tracks the select-all button. Each deletion calls
 * VideoDownloadManager.deleteVideoTask, then removeItem drops the entry from the adapter and posts
 * a DeleteVideoEvent on the default EventBus.
 */
package cn.dorrivio.vod.ui.down;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.DeleteVideoEvent;
import cn.dorrivio.vod.ui.play.dialog.NormalDialog;

import app.download.list.TaskCoverAdapter;
import app.download.list.TaskProgressAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.leaf.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadDoneActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TaskCoverAdapter adapter;

    /**
     * The list given to the adapter at creation; setItems replaces this reference, but later reads
     * go through the adapter.
     */
    private List<VideoTaskItem> taskItems;
    public TextView editButton, selectAllButton, deleteButton, titleView;
    public View editLayout;
    public List<VideoTaskItem> downloadedItems = new ArrayList<>();
    public List<VideoTaskItem> pendingItems = new ArrayList<>();
    /**
     * True while the edit layout is shown; toggled by the edit button and cleared by deleteItems.
     */
    private boolean editMode;
    /**
     * Whether the select-all button last selected everything; reset on entering edit mode or when
     * an unselected item is clicked in edit mode.
     */
    private boolean allSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setDarkMode(this);
        editButton = findViewById(kanxi.zhuiju.video.R.id.tvEdit);
        editLayout = findViewById(R.id.edit_layout);
        selectAllButton = findViewById(kanxi.zhuiju.video.R.id.tvSelect);
        titleView = findViewById(kanxi.zhuiju.video.R.id.tv_task_title);
        deleteButton = findViewById(kanxi.zhuiju.video.R.id.tvSelectCount);



        recyclerView = findViewById(R.id.down_list);
        // The adapter is built before the intent is read, so setItems and the listeners work even
        // when the intent carries no list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskItems = new ArrayList<>();
        adapter = new TaskCoverAdapter(this, taskItems, itemListener);
        recyclerView.setAdapter(adapter);
        List<VideoTaskItem> listIntent = getIntent().getParcelableArrayListExtra("list");
        // A null or empty list returns here, so the list stays empty and no title is set.
        if (listIntent == null || listIntent.size() == 0) {
            return;
        }
        taskItems.addAll(listIntent);

        // The title is read only when the list is non-empty.
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

    }

    /**
     * Adds the item only if no entry is equal to it by equals(), so the duplicate check compares
     * whole objects while removeItem matches by URL.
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
     * Removes the first entry whose URL equals the given item's URL, posts a DeleteVideoEvent with
     * false as its second argument, and pushes the shortened list back to the adapter. If no URL
     * matches, nothing is posted or refreshed.
     */
    public void removeItem(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        Iterator<VideoTaskItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoTaskItem next = iterator.next();
            if (next.getUrl().equals(item.getUrl())) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop, and the break stops after one match.
                iterator.remove();
                EventBus.getDefault().post(new DeleteVideoEvent(item, false));
                adapter.setItems(items);
                break;
            }
        }


    }

    /**
     * Ignored until initView has built the adapter.
     */
    public void setItems(List<VideoTaskItem> items) {
        if (adapter == null) {
            return;
        }
        taskItems = items;
        adapter.setItems(items);
    }

    /**
     * Shared adapter callback: a long press always asks to delete one item, a short press depends
     * on editMode.
     */
    private TaskProgressAdapter.TaskActionListener itemListener = new TaskProgressAdapter.TaskActionListener() {
        @Override
        public void onItemLongClick(VideoTaskItem item, int pos) {
            showDeleteConfirm(item);
        }


        @Override
        public void onItemClick(VideoTaskItem item, int pos) {
            if (editMode) {
                // If every item was selected and this one is not, select-all no longer holds, so
                // the flag and button text go back.
                if (allSelected && !item.isSelect) {
                    allSelected = false;
                    selectAllButton.setText("全选");
                }
                adapter.notifyDataSetChanged();
                updateDeleteButton();
            } else {
                Intent intent = new Intent();
                // The player is addressed by a class-name string, so a class must exist under
                // exactly this name.
                intent.setClassName(DownloadDoneActivity.this, "cn.dorrivio.vod.ui.play.StorePlayActivity");
                // Playback needs a non-empty path to an existing, non-empty file; an empty path
                // returns silently, while a missing or zero-byte file shows a toast and starts
                // nothing.
                if (TextUtils.isEmpty(item.getFilePath())) {
                    return;
                }
                String url = item.getFilePath();
                File file = new File(url);
                if (file.exists() && file.length() != 0) {
                    intent.putExtra("play_url", url);
                } else {

                    Toast.makeText(DownloadDoneActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("play_name", item.mName);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };

    /**
     * The "list" and "title" keys must match the ones read in initView.
     */
    public static void start(Context context, ArrayList<VideoTaskItem> items, String title) {
        Intent intent = new Intent(context, DownloadDoneActivity.class);
        intent.putParcelableArrayListExtra("list", items);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initListener() {
        super.initListener();
        //选择
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between selecting and clearing every item in the adapter, then refreshes
                // the delete button count.
                if (allSelected) {
                    adapter.selectAll(false);
                    allSelected = false;
                    selectAllButton.setText("全选");
                } else {
                    adapter.selectAll(true);
                    allSelected = true;
                    selectAllButton.setText("取消全选");
                }
                updateDeleteButton();
            }
        });
        // 确认删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoTaskItem> selects = getSelectedItems();
                // An empty selection only shows a toast; nothing is deleted.
                if (selects == null || selects.size() == 0) {
                    ToastUtils.showShort("未选择任何数据");
                    return;
                }
                deleteItems(selects);
            }
        });

        //编辑按钮
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                refreshEditMode();
            }
        });
        findViewById(kanxi.zhuiju.video.R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 更新删除按钮的状态
    private void updateDeleteButton() {
        // For example, three selected items show "删除所选(3)" in the selected colour, and zero shows
        // plain "删除".
        int selectedCount = countSelected();
        if (selectedCount > 0) {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_select));
            deleteButton.setText("删除所选(" + selectedCount + ")");
        } else {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_noselect));
            deleteButton.setText("删除");
        }
    }

    // 刷新编辑模式UI
    private void refreshEditMode() {
        // Entering edit mode always clears every selection so the count starts at zero; leaving it
        // keeps the items' isSelect flags but turns the adapter's select mode off.
        if (editMode) {
            editButton.setText("取消");
            editLayout.setVisibility(View.VISIBLE);
            adapter.selectAll(false);
            allSelected = false;
            selectAllButton.setText("全选");
        } else {
            editButton.setText("编辑");
            editLayout.setVisibility(View.GONE);
        }
        adapter.setSelectMode(editMode);
    }

    //统计数量
    private int countSelected() {
        List<VideoTaskItem> items = adapter.getItems();
        // A null list or null entries count as zero.
        if (items == null) {
            return 0;
        }
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            if (items.get(i).isSelect) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * 删除
     */
    private void showDeleteConfirm(VideoTaskItem item) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.show();
        // 设置点击监听器
        dialog.setOnDialogListener(new NormalDialog.OnDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The download task is deleted with true as the second argument before the row is
                // removed, and the dialog closes after both.
                VideoDownloadManager.getInstance().deleteVideoTask(item.getUrl(), true);
                removeItem(item);
                dialog.dismiss();
            }
        });
        dialog.setMessage("确定要删除吗");
        dialog.setCancelText("取消");
        dialog.setConfirmText("删除");
    }

    // 获取所有被选中的item
    private List<VideoTaskItem> getSelectedItems() {
        List<VideoTaskItem> selects = new ArrayList<>();
        List<VideoTaskItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }

            if (items.get(i).isSelect) {
                selects.add(items.get(i));
            }
        }
        return selects;
    }

    /**
     * 删除
     */
    private void deleteItems(List<VideoTaskItem> items) {
        // Edit mode is left before deleting; the selection was already gathered into items, so the
        // loop works on that separate list while removeItem shrinks the adapter's list.
        editMode = false;
        refreshEditMode();
        for (int i = 0; i < items.size(); i++) {
            VideoTaskItem videoTaskItem = items.get(i);
            if (videoTaskItem == null) {
                continue;
            }
            // Each item is deleted in the manager and then removed by URL, which also posts one
            // DeleteVideoEvent per item.
            VideoDownloadManager.getInstance().deleteVideoTask(videoTaskItem.getUrl(), true);
            removeItem(videoTaskItem);
        }
    }
}
