/*
 * Each call builds a new CommentAdapter over an empty list with the hot comment item layout, and
 * calls setHeaderAndEmpty(true) on it.
 */
package cn.dorrivio.vod.ui.play

import app.video.detail.adapter.CommentAdapter
import cn.dorrivio.vod.R
import cn.dorrivio.vod.bean.CommentBean

internal object HotCommentAdapterFactory : () -> CommentAdapter {
    override fun invoke(): CommentAdapter {
        return CommentAdapter(R.layout.item_hot_comment, ArrayList<CommentBean>()).apply {
            setHeaderAndEmpty(true)
        }
    }
}
