/*
 * Runnable that shows the given ResponseException's error message as a short toast when run.
 */
package cn.dorrivio.vod.ui.play

import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.exception.ResponseException

internal class ResponseErrorToast(private val e: ResponseException) : Runnable {
    override fun run() {
        ToastUtils.showShort(e.getErrorMessage())
    }
}
