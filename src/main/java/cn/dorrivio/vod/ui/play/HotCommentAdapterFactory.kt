package cn.dorrivio.vod.ui.play

import app.video.detail.adapter.CommentAdapter
import cn.dorrivio.vod.R

/**
 * Each invoke builds a fresh adapter backed by its own empty list.
 */
internal object HotCommentAdapterFactory : () -> CommentAdapter {
    override fun invoke(): CommentAdapter {
        return CommentAdapter(R.layout.item_hot_comment, ArrayList<Any>()).apply {
            setHeaderAndEmpty(true)
        }
    }
}
