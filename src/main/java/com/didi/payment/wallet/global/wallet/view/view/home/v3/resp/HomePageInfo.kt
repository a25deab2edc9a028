package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.wallet.global.model.resp.Config
import java.io.Serializable

/**
 * wallet home 接口返回结构
 */
data class HomePageInfo(
    val ui: UI? = null,
    val account: Account? = null,
    val config: Config? = null
) : Serializable
