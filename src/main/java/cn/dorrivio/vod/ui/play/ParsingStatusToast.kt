/*
 * Runnable that shows a fixed short toast saying parsing is still in progress.
 */
package cn.dorrivio.vod.ui.play

import com.blankj.utilcode.util.ToastUtils

internal object ParsingStatusToast : Runnable {
    override fun run() {
        ToastUtils.showShort("正在解析中...")
    }
}
