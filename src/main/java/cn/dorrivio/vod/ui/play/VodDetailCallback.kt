/*
 * Handles the result of the video detail request made for one vodId. A failure reports the error
 * and logs an analytics event with the elapsed time. It then shows a toast and closes the
 * activity. A good response is read, parsed with fastjson and unwrapped to its VodBean. That
 * VodBean is posted through DetailResultUpdater to the activity's UI thread along with startTime.
 */
package cn.dorrivio.vod.ui.play

import android.os.Bundle
import android.text.TextUtils

import cn.dorrivio.vod.bean.DetailVodBean
import cn.dorrivio.vod.bean.VodBean

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import app.device.AppUtils
import app.device.HttpClient.HttpCallback
import app.device.PointUtils

import okhttp3.Call
import okhttp3.Response

import java.io.IOException

internal class VodDetailCallback(
    val fragment: NormalPlayerFragment,
    val startTime: Long,
    private val vodId: String
) : HttpCallback {
    override fun onFailure(call: Call, e: IOException) {
        // The error report is sent only when the exception carries a non-empty message.
        if (!TextUtils.isEmpty(e.message)) {
            (PointUtils.Companion as PointUtils.Companion).getInstance().reportError("/api.php/v1.newvod/detail", "-1", e.message!!, 9)
        }
        // Elapsed milliseconds since the request began; with startTime 1000 and now 1350, "350" is
        // stored under item_name.
        val currentTimeMillis = System.currentTimeMillis() - startTime
        val bundle = Bundle()
        bundle.putString("item_id", vodId)
        bundle.putString("item_name", currentTimeMillis.toString())
        if (!TextUtils.isEmpty(e.message)) {
            bundle.putString("content", e.message)
        }
        AppUtils.logEvent(fragment.activity, "select_content", bundle)
        e.printStackTrace()
        LogUtils.dTag("未知错误", "获取详情接口 e == $e")
        ToastUtils.showShort("未知错误")
        // Every failure, including a broken body read in onResponse, ends the player screen; a
        // missing activity skips this.
        fragment.activity?.finish()
    }

    override fun onResponse(call: Call, response: Response) {
        var json: String? = null
        // Non-2xx responses are closed and return here, after hideLoading, with no toast.
        if (!response.isSuccessful) {
            response.close()
            fragment.hideLoading()
            return
        }
        try {
            json = response.body!!.string()
        } catch (e: IOException) {
            // A body that breaks off fails the request like the network does.
            onFailure(call, e)
            return
        }
        var detailVodBean: DetailVodBean<VodBean>? = null
        try {
            // Bad JSON leaves this null; then only loading is hidden.
            detailVodBean = JSON.parseObject<DetailVodBean<VodBean>?>(json, VodDetailTypeReference())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var vod: VodBean? = null
        if (detailVodBean != null) {
            // data may itself be null, which leads to the same outcome as a parse failure.
            vod = detailVodBean.data
        }
        // Loading is hidden on every path past the body read, whether or not a VodBean was found.
        fragment.hideLoading()
        if (vod != null) {
            // The display runs through runOnUiThread; if the fragment has no activity, nothing is
            // shown.
            fragment.activity?.runOnUiThread(DetailResultUpdater(this, vod))
        }
    }
}
