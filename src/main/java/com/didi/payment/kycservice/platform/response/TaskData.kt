/*
 * Carries a single task identifier, which defaults to an empty string.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

data class TaskData(
    var taskId: String? = ""
) : Serializable
