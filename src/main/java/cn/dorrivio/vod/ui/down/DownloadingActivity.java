/*
 * Shows the download tasks that are not yet complete and lets the user pause or resume one task,
 * pause or start all of them, and delete tasks either one at a time (long press, then a
 * confirmation dialog) or in batches through an edit mode. initView builds the adapter and asks
 * VideoDownloadManager for every task. infosCallback keeps only the incomplete ones and sets the
 * batch button, while the global downloadListener pushes state changes into the rows and removes
 * finished tasks. The adapter's item list is the shared state: updateItem, addTask and removeTask
 * all edit it in place and then refresh the adapter. currentState mirrors what the batch button
 * currently shows.
 */
package cn.dorrivio.vod.ui.down;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.DeleteVideoEvent;
import cn.dorrivio.vod.ui.play.dialog.NormalDialog;
import cn.dorrivio.vod.ui.widget.EmptyView;

import com.blankj.utilcode.util.ToastUtils;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.leaf.library.StatusBarUtil;

import app.vod.common.util.LogUtil;
import app.download.list.TaskProgressAdapter;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadingActivity extends BaseActivity {
    /**
     * Values for currentState: STATE_PAUSE means the batch button offers "pause all", because
     * something is downloading, and STATE_START means it offers "start all".
     */
    private static final int STATE_START = 0;
    private static final int STATE_PAUSE = 1;
    public TextView editButton, deleteButton, titleView, selectAllButton, statusText;
    public View editLayout, batchLayout;
    public ImageView statusIcon;
    public EmptyView emptyView;
    private TaskProgressAdapter adapter;
    private List<VideoTaskItem> taskList;
    /**
     * Filled by infosCallback with every item whose isCompleted() is false, then handed to the
     * adapter as taskList.
     */
    public List<VideoTaskItem> unfinishedTasks = new ArrayList<>();
    /**
     * Starts at -1, which matches neither state constant, so the first setPauseAllState call is
     * never skipped by its equality check.
     */
    public int currentState = -1;
    public final String TAG = "DownloadingActivity";
    private boolean editMode, allSelected;
    /**
     * Timestamps of the last progress and speed refresh. They start at 0, so the first event of
     * each kind always passes the one-second throttle.
     */
    private long lastProgressTime;
    private long lastSpeedTime;
    private RecyclerView downloadList;
    private TaskProgressAdapter.TaskActionListener itemListener = new TaskProgressAdapter.TaskActionListener() {
        @Override
        public void onItemLongClick(VideoTaskItem item, int pos) {
            showDeleteDialog(item);
        }

        @Override
        public void onItemClick(VideoTaskItem item, int pos) {
            // In edit mode a tap never touches the download. If select-all was on and this item's
            // isSelect is now false, the flag is cleared so the button offers "select all" again;
            // the rows are then redrawn and the delete label is recounted.
            if (editMode) {
                if (allSelected && !item.isSelect) {
                    allSelected = false;
                    selectAllButton.setText("全选");
                }
                adapter.notifyDataSetChanged();
                updateDeleteButton();
            } else if (item.isRunningTask()) {
                VideoDownloadManager.getInstance().pauseDownloadTask(item.getUrl());
                updateItem(item);
            } else {
                VideoDownloadManager.getInstance().resumeDownload(item.getUrl(), item.header);
                updateItem(item);
            }
        }
    };

    /**
     * Recounts the selected items on every call rather than tracking a counter. For example, 3
     * selected gives the select colour and the label "删除所选(3)", while 0 falls back to the plain
     * label and the no-select colour.
     */
    private void updateDeleteButton() {
        int selectCount = countSelected();
        if (selectCount > 0) {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_select));
            deleteButton.setText("删除所选(" + selectCount + ")");
        } else {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_noselect));
            deleteButton.setText("删除");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entering edit mode clears every selection and resets the select-all flag and label, so each
     * edit session starts with nothing chosen; leaving it only hides the bar. Both branches pass
     * the mode to the adapter so rows show or hide their selection state.
     */
    private void applyEditMode() {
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

    /**
     * Leaves edit mode first, which also resets the bar, then deletes each non-null task through
     * the manager and removes its row by URL. The list passed in comes from findSelectedTasks and
     * is separate from the adapter's list, so removing rows here does not disturb this loop.
     */
    private void deleteTasks(List<VideoTaskItem> selected) {
        editMode = false;
        applyEditMode();
        for (int i = 0; i < selected.size(); i++) {
            VideoTaskItem task = selected.get(i);
            if (task != null) {
                VideoDownloadManager.getInstance().deleteVideoTask(task.getUrl(), true);
                removeTask(task);
            }
        }
    }

    /**
     * Builds a new list of the items whose isSelect is set, skipping null entries. It returns an
     * empty list when nothing is selected, which the delete button treats as "nothing chosen".
     */
    private List<VideoTaskItem> findSelectedTasks() {
        List<VideoTaskItem> selectedList = new ArrayList<>();
        List<VideoTaskItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null)
                continue;
            if (items.get(i).isSelect) {
                selectedList.add(items.get(i));
            }
        }
        return selectedList;
    }

    /**
     * Same scan as findSelectedTasks but returns only a count, and returns 0 if the adapter has no
     * list yet.
     */
    private int countSelected() {
        int count = 0;
        List<VideoTaskItem> items = adapter.getItems();
        if (items == null) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null)
                continue;
            if (items.get(i).isSelect) {
                count++;
            }
        }
        return count;
    }

    private void updateItem(VideoTaskItem item) {
        // Posts to the UI thread so listener callbacks can call this directly. Only the first
        // entry equal to the given item is replaced; an item with no match is ignored, so status
        // events never add rows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<VideoTaskItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).equals(item)) {
                        items.set(i, item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Adds the item only when no equal entry exists, then hands the same list back to the adapter
     * to refresh it.
     */
    public void addTask(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        boolean isContain = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            items.add(item);
            adapter.setItems(items);
        }
    }

    /**
     * Matches by URL rather than equals and removes only the first match, using the iterator so
     * removal during the loop is allowed. When the last row goes, the empty view is shown and a
     * DeleteVideoEvent is posted on the default EventBus.
     */
    public void removeTask(VideoTaskItem item) {
        List<VideoTaskItem> items = adapter.getItems();
        for (Iterator<VideoTaskItem> iterator = items.iterator(); iterator.hasNext(); ) {
            VideoTaskItem task = iterator.next();
            if (task.getUrl().equals(item.getUrl())) {
                iterator.remove();
                adapter.setItems(items);
                if (items.size() == 0) {
                    emptyView.showNothingData(R.drawable.mydownload_empty, "无正在下载视频");
                    EventBus.getDefault().post(new DeleteVideoEvent(item, true));
                }
                break;
            }
        }
    }

    /**
     * The dialog is shown before its listener and texts are set. Confirming deletes the task in
     * the manager and then removes its row by URL.
     */
    private void showDeleteDialog(VideoTaskItem item) {
        NormalDialog dialog = new NormalDialog(this);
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloading;
    }

    @Override
    public void initListener() {
        // Toggles between selecting and clearing every row, keeping allSelected and the button
        // label in step, then refreshes the delete label and count.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty selection nothing is deleted and a short toast is shown instead.
                List<VideoTaskItem> selected = findSelectedTasks();
                if (selected != null && selected.size() != 0) {
                    deleteTasks(selected);
                } else {
                    ToastUtils.showShort("未选择任何数据");
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                applyEditMode();
            }
        });
        findViewById(kanxi.zhuiju.video.R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Acts on what the button currently shows: under STATE_PAUSE every listed task is paused,
        // otherwise every one is resumed (with false as the extra argument). The state is then
        // flipped. Incoming progress events can set it back to STATE_PAUSE.
        batchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<VideoTaskItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    VideoTaskItem videoTaskItem = items.get(i);
                    if (currentState == STATE_PAUSE) {
                        VideoDownloadManager.getInstance().pauseDownloadTask(videoTaskItem.getUrl());
                    } else {
                        VideoDownloadManager.getInstance().resumeDownload(videoTaskItem.getUrl(), false, videoTaskItem.header);
                    }
                }
                if (currentState == STATE_PAUSE) {
                    setPauseAllState(STATE_START);
                } else {
                    setPauseAllState(STATE_PAUSE);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Views and the adapter must exist before fetchDownloadItems and the global listener are
        // set, because both callbacks write to the adapter and the empty view. The list starts
        // empty until infosCallback delivers.
        super.initView();
        StatusBarUtil.setDarkMode(this);
        editButton = findViewById(kanxi.zhuiju.video.R.id.tvEdit);
        editLayout = findViewById(R.id.edit_layout);
        selectAllButton = findViewById(kanxi.zhuiju.video.R.id.tvSelect);
        titleView = findViewById(kanxi.zhuiju.video.R.id.tv_task_title);
        deleteButton = findViewById(kanxi.zhuiju.video.R.id.tvSelectCount);
        downloadList = findViewById(R.id.down_list);
        downloadList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(kanxi.zhuiju.video.R.id.emptyview);
        batchLayout = findViewById(R.id.linear);
        statusText = findViewById(R.id.tv_status);
        statusIcon = findViewById(R.id.iv_status);
        taskList = new ArrayList<>();
        adapter = new TaskProgressAdapter(this, taskList, itemListener);
        downloadList.setAdapter(adapter);
        //获取所有任务
        VideoDownloadManager.getInstance().fetchDownloadItems(infosCallback);
        VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
    }

    /**
     * Example: 3 tasks, one completed and one running, leaves 2 rows and sets the button to "pause
     * all". With no running task it offers "start all", and with no incomplete task the empty view
     * is shown.
     */
    private IDownloadInfosCallback infosCallback = new IDownloadInfosCallback() {
        @Override
        public void onDownloadInfos(List<VideoTaskItem> list) {
            boolean isDownload = false;
            for (int i = 0; i < list.size(); i++) {
                VideoTaskItem item = list.get(i);
                if (!item.isCompleted()) {
                    Log.e(TAG, "-==" + list.get(i).mName + " status:" + list.get(i).getTaskState());
                    unfinishedTasks.add(item);
                    if (item.isRunningTask()) {
                        isDownload = true;
                    }
                }
            }
            // taskList now points at unfinishedTasks, and the adapter receives that list on the UI
            // thread below.
            taskList = unfinishedTasks;
            boolean finalIsDownload = isDownload;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(taskList);
                    if (taskList.size() == 0) {
                        emptyView.showNothingData(R.drawable.mydownload_empty, "无正在下载视频");
                    }
                    if (finalIsDownload) {
                        //当前正在下载 - 设置暂停全部
                        setPauseAllState(STATE_PAUSE);
                    } else {
                        //未下载 - 设置全部开始
                        setPauseAllState(STATE_START);
                    }
                }
            });

        }
    };

    /**
     * Most callbacks only refresh the matching row through updateItem, which handles the UI-thread
     * hop itself.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadDefault(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadDefault: $item");
            updateItem(item);
        }

        @Override
        public void onDownloadPending(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadPending: $item");
            updateItem(item);
        }

        /**
         * 当前任务暂停下载
         */
        @Override
        public void onDownloadPause(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadPause: " + item.mName + " " + item.getUrl());
            updateItem(item);
        }

        @Override
        public void onDownloadMerge(VideoTaskItem item) {
            super.onDownloadMerge(item);
            updateItem(item);
        }

        @Override
        public void onDownloadPrepare(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadPrepare: $item");
            updateItem(item);
        }

        /**
         * 成功下载
         * 1. 当前任务成功下载完毕
         * 2. 移除 item
         */
        @Override
        public void onDownloadSuccess(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadSuccess: $item");
            // removeTask touches views directly and does not post to the UI thread itself, so it
            // is wrapped here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeTask(item);
                }
            });
        }

        @Override
        public void onDownloadError(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadError: " + item.getUrl());
            updateItem(item);
        }

        /**
         * 开始下载
         * 更新当前任务状态
         */
        @Override
        public void onDownloadStart(VideoTaskItem item) {
            LogUtil.print("allDownload", "onDownloadStart: " + item.mName + " " + item.getUrl());
            updateItem(item);
        }

        /**
         * 下载进度的回调
         * 1. 每秒最多更新一次当前任务的展示
         * 2. 将按钮设为“全部暂停”
         */
        @Override
        public void onDownloadProgress(VideoTaskItem item) {
            long curTime = System.currentTimeMillis();
            // lastProgressTime is shared by all tasks, so with several downloads only one task's
            // progress is shown per window. For example, task A at 5000 ms refreshes, and task B
            // at 5400 ms is dropped because only 400 ms have passed.
            if (curTime - lastProgressTime > 1000L) {
                LogUtil.print("allDownload", "-==onDownloadProgress: " + item.getPercentString() + ", curTs=" + item.getCurTs() + ", totalTs=" + item.getTotalSize() + ", name=" + item.mName);
                updateItem(item);

                lastProgressTime = curTime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any progress means something is downloading, so the batch button goes
                        // back to "pause all"; setPauseAllState makes repeated calls a no-op.
                        setPauseAllState(STATE_PAUSE);
                    }
                });
            }
        }

        /**
         * 下载速度的回调
         * 每秒最多更新一次对应的速度数据
         */
        @Override
        public void onDownloadSpeed(VideoTaskItem item) {
            long curTime = System.currentTimeMillis();
            // Throttled with its own timestamp, so speed and progress refreshes do not suppress
            // each other.
            if (curTime - lastSpeedTime > 1000L) {
                updateItem(item);
                lastSpeedTime = curTime;
            }
        }
    };

    public void setTasks(List<VideoTaskItem> taskList) {
        // Ignored until initView has created the adapter. After that it replaces both taskList and
        // the adapter's items.
        if (adapter == null) {
            return;
        }
        this.taskList = taskList;
        adapter.setItems(taskList);
    }

    private void setPauseAllState(int type) {
        // Skips the work when the state is unchanged. Any value other than STATE_PAUSE is treated
        // as STATE_START.
        if (type == currentState) return;

        if (type == STATE_PAUSE) {
            statusIcon.setImageResource(R.drawable.downloading_pause);
            statusText.setText("全部暂停");
            currentState = STATE_PAUSE;
        } else {
            statusIcon.setImageResource(R.drawable.downloading_play);
            statusText.setText("全部开始");
            currentState = STATE_START;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the infos callback so a fetch that finishes after destruction no longer
        // reaches this activity.
        VideoDownloadManager.getInstance().removeDownloadInfosCallback(infosCallback);
    }
}
