/*
 * Response type carrying the settings payload on top of the base response.
 */
package com.didi.payment.pix.setting

import com.didi.payment.commonsdk.net.WBaseResp

data class PixSettingListResp(var data: PixSettingInfos?) : WBaseResp()
