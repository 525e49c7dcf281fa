/*
 * Runnable, posted by JiexiResultListener when success gives no url, that asks the fragment to
 * parse again.
 */
package cn.dorrivio.vod.ui.play

internal class RetryPlayTask(private val listener: JiexiResultListener) :
    Runnable {
    override fun run() {
        listener.fragment.retryParse()
    }
}
