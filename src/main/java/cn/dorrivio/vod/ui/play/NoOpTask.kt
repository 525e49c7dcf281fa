/*
 * Shared Runnable whose run method does nothing when it is called.
 */
package cn.dorrivio.vod.ui.play

object NoOpTask : Runnable {
    override fun run() {}
}
