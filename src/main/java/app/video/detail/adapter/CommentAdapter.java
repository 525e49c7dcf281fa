/*
 * Fills comment rows of a BaseQuickAdapter list with the commenter's name, the comment text, a
 * formatted time and a circular avatar loaded with Glide.
 */
package app.video.detail.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.TimeUtils;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.CommentBean;

import com.android.library.YLCircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public CommentAdapter(int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tvUser, item.getComment_name())
                .setText(R.id.tvComment, item.getComment_content());

        try {
            // The stored time is in seconds and is scaled to milliseconds before formatting, so 90
            // becomes 90000. An exception here only leaves the time text unset, because the name
            // and comment were already written.
            long time = item.getComment_time() * 1000L;
            helper.setText(R.id.tvTime, TimeUtils.format(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        YLCircleImageView ivAvatar = helper.getView(kanxi.zhuiju.video.R.id.ivAvatar);
        // A non-empty portrait path is appended to a fixed host prefix. A null or empty path loads
        // the bundled default drawable instead. Both are cropped to a circle, and loading in both
        // branches replaces any image left over from a recycled row.
        if(!TextUtils.isEmpty(item.getUser_portrait())){
            Glide.with(helper.convertView)
                    .load("http://www.media.example/" + item.getUser_portrait())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAvatar);
        }else{
            Glide.with(helper.convertView)
                    .load(R.drawable.ic_default_avator)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAvatar);
        }
    }
}
