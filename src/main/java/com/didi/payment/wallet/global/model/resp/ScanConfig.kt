/*
 * Serializable holder of two optional URLs; either may be null when unset.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class ScanConfig(
        val pixReceiveUrl: String? = null, //调起缴费码二维码URL
        val pixManualUrl: String? = null //调起手工输入缴费码界面URL
): Serializable
