/*
 * Trust-list response: the WBaseResp fields plus the PixTrustData payload.
 */
package com.didi.payment.pix.setting

import com.didi.payment.commonsdk.net.WBaseResp

data class PixTrustResp(var data: PixTrustData) : WBaseResp()
