/*
 * Response type carrying the submit result on top of the base response.
 */
package com.didi.payment.pix.setting

import com.didi.payment.commonsdk.net.WBaseResp

data class PixSubmitAmount(var data: PixSubmitInfo?) : WBaseResp()
