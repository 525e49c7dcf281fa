/*
 * Runnable that passes the parsed VodBean and the callback's request start time to showVodDetail.
 */
package cn.dorrivio.vod.ui.play

import cn.dorrivio.vod.bean.VodBean

internal class DetailResultUpdater(
    private val callback: VodDetailCallback,
    private val vod: VodBean
) : Runnable {
    override fun run() {
        callback.fragment.showVodDetail(vod, callback.startTime)
    }
}
