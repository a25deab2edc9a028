/*
 * Response wrapper carrying nullable `PixData` on top of `WBaseResp`.
 */
package com.didi.payment.pix.setting

import com.didi.payment.commonsdk.net.WBaseResp

data class PixLimitAmountResp(
    var data: PixData?
) : WBaseResp()
