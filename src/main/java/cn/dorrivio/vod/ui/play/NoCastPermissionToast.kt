/*
 * Runnable that shows a fixed short toast about cast permission when run.
 */
package cn.dorrivio.vod.ui.play

import com.blankj.utilcode.util.ToastUtils

internal object NoCastPermissionToast : Runnable {
    override fun run() {
        ToastUtils.showShort("暂无投屏权限请升级会员或购买")
    }
}
