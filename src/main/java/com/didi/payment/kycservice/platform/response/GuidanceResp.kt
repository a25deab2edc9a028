/*
 * Extends WBaseResp with a nullable GuidanceData payload, null by default.
 */
package com.didi.payment.kycservice.platform.response

import com.didi.payment.commonsdk.net.WBaseResp

data class GuidanceResp(
        var data: GuidanceData?=null
) : WBaseResp() {
}
