/*
 * Binds one row per playback source. Each row shows the source's display name with its latest
 * episode name, a status icon when the source is selected, and a click target on the row root.
 */
package app.video.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PlayFromBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayFromAdapter extends BaseQuickAdapter<PlayFromBean, BaseViewHolder> {
    public PlayFromAdapter(int layoutResId, @Nullable  List<PlayFromBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlayFromBean item) {
        try {
            // The label takes the last URL entry as the newest episode, giving show(更新至name). If
            // the URL list is null or empty, the exception path drops the suffix and sets only the
            // show name.
            helper.setText(R.id.tvLine, item.getPlayer_info().getShow() + "(更新至" + item.getUrls().get(item.getUrls().size() - 1).getName() + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            helper.setText(R.id.tvLine, item.getPlayer_info().getShow());
        }

        ImageView ivStatus = helper.getView(R.id.ivStatus);
        if (item.isSelected()) {
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setVisibility(View.GONE);
        }

        helper.addOnClickListener(kanxi.zhuiju.video.R.id.rlRoot);
    }
}
