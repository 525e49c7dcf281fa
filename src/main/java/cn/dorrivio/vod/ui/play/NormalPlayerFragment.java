/*
 * Loads one film's detail by id, then drives playback from it: showVodDetail fills the name, cover
 * and comments and calls switchSource, which lists the chosen source's episodes and calls
 * playEpisode, which starts a VodParser on the episode url. startPlay then sends the media url to
 * a connected cast device or to the local VideoView. The public fields curParseIndex,
 * curFailIndex, isPlaying and isParseStopped are reset for each episode in playEpisode. A
 * self-reposting Runnable saves the watch record while an episode plays, and stopParse ends the
 * parse, the record chain and playback before every switch and when the view goes.
 */
package cn.dorrivio.vod.ui.play;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.github.StormWyrm.wanandroid.base.exception.ResponseException;
import com.jeffmony.downloader.VideoDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.HttpClient;
import app.device.PointUtils;
import app.model.ChoiceBean;
import app.parse.VodParser;
import app.video.score.PlayScoreStore;
import app.play.dialog.PlaySourceDialog;
import app.video.detail.adapter.ChoiceAdapter;
import app.video.detail.adapter.CommentAdapter;
import app.video.detail.adapter.EpisodeAdapter;
import app.video.detail.adapter.PlayFromAdapter;
import app.video.m3u8.bean.TsBean;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PlayFromBean;
import cn.dorrivio.vod.bean.PlayScoreBean;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.play.dialog.JiexiDialog;

/**
 * Shows a film's detail (sources, episodes, hot comments), parses the chosen episode's url and plays
 * the media url in a VideoView.
 */
public class NormalPlayerFragment extends Fragment {
    /**
     * The film id is appended as it is, so the request is this url followed directly by the vod_id
     * argument.
     */
    static final String DETAIL = "http://www.media-host.example/api.php/v1.newvod/detail?id=";

    public final String TAG = "NormalPlayerFragment";
    public JiexiDialog jiexiDialog;
    /** True once the user left or switched: results of the parse that ran are dropped. */
    public boolean isParseStopped;
    /**
     * The line index that retryParse steps past; playEpisode sets it and curFailIndex back to 0
     * for each new episode.
     */
    public int curParseIndex;
    public int curFailIndex;
    /**
     * Sent with the media url to the local VideoView in startPlay; nothing is sent with the url to
     * a cast device.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * saveRecord writes nothing while this is false, and playEpisode sets it false for each new
     * episode; when true, an episode tap goes through even if a parse is still running.
     */
    public boolean isPlaying;
    public String currentUrl;

    private View root;
    private VideoView videoView;
    private VodBean vod;
    private int sourceIndex;
    /**
     * Taken from the episode argument in onCreateView and kept across source switches;
     * switchSource clamps it to the new list, e.g. 7 with 5 episodes gives 4.
     */
    private int episodeIndex;
    private VodParser parser;
    private final List<TsBean> episodes = new ArrayList<>();
    private RecyclerView episodeList;
    private CastController cast;
    /** Saves the watch record now and every 5 s while an episode plays. */
    private final Runnable recorder = new Runnable() {
        @Override
        public void run() {
            saveRecord();
            // Posting itself again keeps a single chain going; startPlay removes it before posting
            // so two chains never overlap, and stopParse removes it to end it.
            root.postDelayed(this, 5000);
        }
    };

    public static NormalPlayerFragment newInstance(String vodId, int episode) {
        NormalPlayerFragment fragment = new NormalPlayerFragment();
        Bundle args = new Bundle();
        args.putString("vod_id", vodId);
        args.putInt("episode", episode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_player, container, false);
        videoView = root.findViewById(R.id.video_view);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and only the toast appears.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ThreadUtils.runOnUiThread(new ResponseErrorToast(new ResponseException("播放失败，请换来源")));
            return true;
        });
        jiexiDialog = new JiexiDialog(root.findViewById(R.id.tv_jiexi));
        episodeIndex = getArguments().getInt("episode");
        episodeList = root.findViewById(R.id.rv_episodes);
        // Six episode buttons a row.
        episodeList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        ((RecyclerView) root.findViewById(R.id.rv_play_from)).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ((RecyclerView) root.findViewById(R.id.rv_comments)).setLayoutManager(new LinearLayoutManager(getContext()));
        // The dialog needs the loaded film, so taps before the detail arrives do nothing.
        root.findViewById(R.id.tv_source).setOnClickListener(v -> {
            if (vod != null) new PlaySourceDialog(getActivity(), sourceIndex, vod.vod_play_list, v).show();
        });
        root.findViewById(R.id.tv_download).setOnClickListener(v -> showDownloadChoice());
        cast = new CastController(this, root);
        String vodId = getArguments().getString("vod_id");
        // The detail request is sent once per created view, with the start time and the id handed
        // to its callback.
        HttpClient.getInstance().enqueue(DETAIL + vodId, new VodDetailCallback(this, System.currentTimeMillis(), vodId));
        return root;
    }

    /** May be called on any thread. */
    public void hideLoading() {
        root.post(() -> root.findViewById(R.id.loading).setVisibility(View.GONE));
    }

    public void showVodDetail(VodBean vod, long startTime) {
        // Returns when the view is already gone or the film has no source, leaving vod as it was.
        if (getView() == null || vod.vod_play_list == null || vod.vod_play_list.isEmpty()) return;
        this.vod = vod;
        ((TextView) root.findViewById(R.id.tv_name)).setText(vod.vod_name);
        Glide.with(this).load(vod.vod_pic).into((ImageView) root.findViewById(R.id.iv_pic));
        CommentAdapter comments = HotCommentAdapterFactory.INSTANCE.invoke();
        comments.setNewData(vod.hot_comments);
        ((RecyclerView) root.findViewById(R.id.rv_comments)).setAdapter(comments);
        // Keeps the chosen source where it still exists: sourceIndex 3 with two sources gives 1.
        switchSource(Math.min(sourceIndex, vod.vod_play_list.size() - 1));
    }

    /** Marks the source, lists its episodes and plays the current episode of it. */
    public void switchSource(int position) {
        sourceIndex = position;
        // Exactly one source, the one at position, ends up marked selected.
        for (int i = 0; i < vod.vod_play_list.size(); i++) vod.vod_play_list.get(i).selected = i == position;
        PlayFromAdapter sources = new PlayFromAdapter(R.layout.item_play_from, vod.vod_play_list);
        sources.setOnItemChildClickListener((adapter, view, index) -> {
            // A tap on the source that is already chosen is ignored.
            if (index != sourceIndex) switchSource(index);
        });
        ((RecyclerView) root.findViewById(R.id.rv_play_from)).setAdapter(sources);
        episodes.clear();
        for (PlayFromBean.UrlBean url : vod.vod_play_list.get(position).urls) episodes.add(new TsBean(url.name, url.url));
        // The old source's parse and playback end, and its record is saved, before the new episode
        // starts.
        stopParse();
        playEpisode(Math.min(episodeIndex, episodes.size() - 1));
    }

    /** Highlights the episode, reports it and parses its url; a tap while a parse runs only says so. */
    public void playEpisode(int position) {
        episodeIndex = position;
        EpisodeAdapter adapter = new EpisodeAdapter(position, R.layout.item_episode, episodes);
        adapter.setOnItemChildClickListener((a, view, index) -> {
            // While a parse runs for the current episode and nothing plays yet, a tap only shows a
            // toast; once playing or stopped, the tap ends the current episode and starts the
            // tapped one.
            if (parser != null && parser.isRunning() && !isParseStopped && !isPlaying) {
                ThreadUtils.runOnUiThread(ParsingToast.INSTANCE);
            } else {
                stopParse();
                playEpisode(index);
            }
        });
        episodeList.setAdapter(adapter);
        TsBean episode = episodes.get(position);
        // Reports the film name, the source's shown name, the episode name and the type before the
        // parse starts.
        PointUtils.Companion.getInstance().reportVod(vod.vod_name, vod.vod_play_list.get(sourceIndex).player_info.show, episode.name, vod.type_id);
        isParseStopped = false;
        isPlaying = false;
        curParseIndex = 0;
        curFailIndex = 0;
        jiexiDialog.updateJiexiProgess("正在解析...");
        jiexiDialog.show();
        parser = new VodParser(episode.url, new JiexiResultListener(this));
        parser.parseFrom(0);
    }

    /** Parses the episode again with the line after the one that answered last. */
    public void retryParse() {
        if (parser != null && !isParseStopped) parser.parseFrom(curParseIndex + 1);
    }

    public void startPlay(String url) {
        jiexiDialog.dismiss();
        // With a cast device connected the url plays there and the local VideoView is not started.
        if (cast.player.isConnected()) {
            cast.player.play(url);
        } else {
            videoView.setVideoURI(Uri.parse(url), headers);
            videoView.start();
        }
        root.removeCallbacks(recorder);
        // Restarts the record chain: the first save runs right after, then one every 5 s.
        root.post(recorder);
    }

    /** The film's watch record: the episode playing and the fraction watched. */
    private void saveRecord() {
        // Nothing is saved before the detail loads, while isPlaying is false, or after the
        // fragment has lost its context.
        if (vod == null || !isPlaying || getContext() == null) return;
        PlayScoreBean record = new PlayScoreBean();
        record.vodId = vod.vod_id;
        record.vodName = vod.vod_name;
        record.vodImgUrl = vod.vod_pic;
        record.typeId = vod.type_id;
        record.episode = episodeIndex;
        record.vodSelectedWorks = episodes.get(episodeIndex).name;
        int duration = videoView.getDuration();
        // Example: 30 s into a 120 s episode gives 0.25; before the video is prepared the duration
        // is not positive and 0 is stored.
        record.percentage = duration > 0 ? videoView.getCurrentPosition() / (float) duration : 0;
        record.time = System.currentTimeMillis();
        PlayScoreStore.save(getContext(), record);
    }

    private void stopParse() {
        // Saving comes first, while the VideoView still holds the position that stopPlayback
        // clears.
        saveRecord();
        root.removeCallbacks(recorder);
        // Set before the parser is stopped, so any result still arriving finds the flag already
        // up.
        isParseStopped = true;
        if (parser != null) parser.stop();
        videoView.stopPlayback();
    }

    /** Lists the current source's episodes; a tap downloads one, with the film as its group. */
    private void showDownloadChoice() {
        if (vod == null) return;
        List<ChoiceBean> choices = new ArrayList<>();
        // Choices are built in episode order, so indexOf on a chosen item finds the matching
        // episode in the click handler.
        for (TsBean episode : episodes) choices.add(new ChoiceBean(episode.name, episode.url));
        Dialog dialog = new Dialog(requireContext());
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ChoiceAdapter(getContext(), choices, (view, item) -> {
            // The download is named the film name, a space and the episode name, with the film's
            // cover and the film name as its group.
            VideoDownloadManager.getInstance().startDownload(item.url, vod.vod_name + " " + item.name, vod.vod_pic, vod.vod_name);
            // Marks the episode and redraws the grid so it shows as downloading.
            episodes.get(choices.indexOf(item)).downloading = true;
            episodeList.getAdapter().notifyDataSetChanged();
            dialog.dismiss();
        }));
        dialog.setContentView(list);
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a removal or a finishing activity stops the parse and playback here; on any other
        // pause this code leaves them as they are.
        if (isRemoving() || requireActivity().isFinishing()) stopParse();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the parse and record chain along with the view, and drops a cast connection so it
        // does not outlive the screen.
        stopParse();
        if (cast.player.isConnected()) cast.player.disconnect();
    }
}
