/*
 * Runnable that shows a fixed short toast about the cast device connection.
 */
package cn.dorrivio.vod.ui.play

import com.blankj.utilcode.util.ToastUtils

internal object NotConnectedHint : Runnable {
    override fun run() {
        ToastUtils.showShort("未连接投屏设备")
    }
}
