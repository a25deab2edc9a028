/*
 * Extends WBaseResp with a TaskData payload, which stays null when absent.
 */
package com.didi.payment.kycservice.platform.response

import com.didi.payment.commonsdk.net.WBaseResp

data class TaskResp(
    var data: TaskData? = null
) : WBaseResp()
