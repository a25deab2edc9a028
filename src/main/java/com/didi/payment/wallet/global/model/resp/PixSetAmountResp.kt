/*
 * Response whose nullable data, a PixSetAmountDetailInfo, is a plain Java field.
 */
package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp

data class PixSetAmountResp (
        @JvmField var data: PixSetAmountDetailInfo?
        ):WBaseResp()
