package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 头部菜单
 */
data class HeadMenu(
    val text: String? = null,
    val iconUrl: String? = null,
    val linkUrl: String? = null,
    @SerializedName("subEntryList")
    val subMenuList: List<HeadMenu>? = null,
    // 埋点数据
    val logData: Map<String, Any>? = null
) : Serializable
