/*
 * Receives progress, success and error events from a parse run and drives the player fragment with
 * them. Progress and error text go to the fragment's jiexiDialog. On success it first records the
 * index and headers, then starts playback only once. It also starts nothing once the fragment has
 * stopped parsing.
 */
package cn.dorrivio.vod.ui.play

import android.util.Log

import com.blankj.utilcode.util.ThreadUtils

import app.parse.ParseResultListener

internal class JiexiResultListener(
    val fragment: NormalPlayerFragment) : ParseResultListener {
    override fun onProgress(message: String?) {
        fragment.jiexiDialog.updateJiexiProgess(message)
    }

    override fun onSuccess(
        url: String?,
        index: Int,
        headers: Map<String?, String?>?
    ) {
        // index is the position that succeeded and is stored as curParseIndex below.
        println("===Jiexi onSuccess 坐标：$index url=$url")
        println("---play----onSuccess$url")
        if (fragment.isParseStopped) {
            Log.d(fragment.TAG, "====ParseonFail  \n url=$url")
            return
        }
        Log.d(fragment.TAG, "====ParseonSuccess  \n url=$url")
        fragment.curParseIndex = index
        // A null headers argument keeps whatever headers the fragment already had.
        if (headers != null) {
            fragment.headers = headers as MutableMap<String?, String?>
        }
        println("---play----onSuccess=false curFailIndex=" + fragment.curFailIndex + " 当前url" + url)

        // The retry branch runs only for a null or empty url; a usable url while already playing
        // does nothing more.
        url?.takeIf { it.isNotEmpty() }?.let {
            println("---play----isPlay=" + fragment.isPlaying)
            if (!fragment.isPlaying) {
                Log.d(fragment.TAG, "====ParseonSuccess  play（） url=$it")
                ThreadUtils.runOnUiThread(PlayUrlTask(it, this))
                fragment.currentUrl = it
                // This is set as soon as the task is posted, before startPlay runs, so a second
                // success arriving meanwhile posts no further play.
                fragment.isPlaying = true
            }
        } ?: run {
            println("===修复onSuccess")
            ThreadUtils.runOnUiThread(RetryPlayTask(this))
        }
    }

    override fun onError() {
        fragment.jiexiDialog.updateJiexiProgess("解析资源失败,请换来源或者联系客服解决！")
    }
}
