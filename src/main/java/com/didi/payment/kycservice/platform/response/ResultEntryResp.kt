/*
 * Extends WBaseResp with a ResultEntryData payload, which stays null when absent.
 */
package com.didi.payment.kycservice.platform.response

import com.didi.payment.commonsdk.net.WBaseResp

data class ResultEntryResp(
    var data: ResultEntryData? = null
) : WBaseResp()
