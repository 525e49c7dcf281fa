/*
 * Runnable, posted by JiexiResultListener to the UI thread, that starts playback of a url.
 */
package cn.dorrivio.vod.ui.play

internal class PlayUrlTask(
    private val url: String,
    private val listener: JiexiResultListener) :
    Runnable {
    override fun run() {
        listener.fragment.startPlay(url)
    }
}
