/*
 * fastjson type token that keeps the generic DetailVodBean<VodBean> type for VodDetailCallback's
 * parse.
 */
package cn.dorrivio.vod.ui.play

import cn.dorrivio.vod.bean.DetailVodBean
import cn.dorrivio.vod.bean.VodBean

import com.alibaba.fastjson.TypeReference

internal class VodDetailTypeReference : TypeReference<DetailVodBean<VodBean>?>()
