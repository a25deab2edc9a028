package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.agreement

import java.io.Serializable

/**
 * description：用户协议组件数据
 */


data class UserAgreementInfo(
    val title: String? = null,
    val linkUrl: String? = null,
    val icon:String? = null
) : Serializable
