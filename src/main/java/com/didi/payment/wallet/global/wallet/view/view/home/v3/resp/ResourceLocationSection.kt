package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.marketing.model.MarketingData
import java.io.Serializable

/**
 * Every field is nullable, so a missing flag, code or list arrives as null and readers must
 * null-check it.
 */
data class ResourceLocationSection(
    // 如果为true 轮播图走端侧配置
    val bannerUseNew: Boolean? = null,
    // 如果为true 常用服务走端侧配置
    val suspensionWindowUseNew: Boolean? = null,
    // 资位码 动态数据, 外加抽取数据 公共组件数据
    val resourceLocationData: List<MarketingData>? = null,
    // 常用服务 资位码
    val suspensionWindowResourceCode: String? = null,
    // 轮播图 资位码
    val bannerResourceCodes: List<String>? = null
) : Serializable
