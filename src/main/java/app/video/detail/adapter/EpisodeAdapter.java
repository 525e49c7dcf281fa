/*
 * Lays out episode cells in a six-column grid of squares sized from the screen width. The cell at
 * the position fixed at construction is marked as current with a running frame animation. On TV
 * and pad devices the animation replaces the number label, while other devices keep the label and
 * recolour it. Each cell also shows a downloading badge from the bean's flag, and root clicks go
 * to the BaseQuickAdapter child-click callback.
 */
package app.video.detail.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceUtils;
import app.video.m3u8.bean.TsBean;

import cn.dorrivio.vod.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EpisodeAdapter extends BaseQuickAdapter<TsBean, BaseViewHolder> {
    private final int selectedPosition;

    public EpisodeAdapter(int selectedPosition , int layoutResId, @Nullable List<TsBean> data) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TsBean item) {
        // 剧集六列
        int columns = 6;
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        // Screen width minus 76dp of margins, split into six, gives both width and height. For
        // example, a 1080 px screen at density 3 gives (1080 - 228) / 6 = 142 px.
        params.height = params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(76)) / columns;
        helper.itemView.setLayoutParams(params);

        ImageView iv = helper.getView(R.id.img);
        TextView tv = helper.getView(R.id.tv);
        ImageView ivDownloading = helper.getView(R.id.ivDownloading);
        AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();

        // Each branch sets visibility, colour and animation state explicitly, so a recycled cell
        // that was current before is reset when it shows a different episode.
        if (DeviceUtils.isTv()||DeviceUtils.isPad()){
            if (helper.getLayoutPosition() == selectedPosition) {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                ad.start();
            } else {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                ad.stop();
            }
        }else {
            if (helper.getLayoutPosition() == selectedPosition) {
                iv.setVisibility(View.VISIBLE);
                tv.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.theme_color));
                ad.start();
            } else {
                iv.setVisibility(View.GONE);
                tv.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color222222));
                ad.stop();
            }
        }

        if (item.downloading) {
            ivDownloading.setVisibility(View.VISIBLE);
        } else {
            ivDownloading.setVisibility(View.GONE);
        }

        tv.setText(String.valueOf(item.number));
        helper.addOnClickListener(kanxi.zhuiju.video.R.id.rlRoot);
    }
}
