/*
 * fastjson type token that keeps the generic type for parsing into an insertion-ordered map of
 * strings.
 */
package cn.dorrivio.vod.ui.play

import com.alibaba.fastjson.TypeReference

import java.util.LinkedHashMap

internal class StringMapTypeReference : TypeReference<LinkedHashMap<String?, String?>>()
