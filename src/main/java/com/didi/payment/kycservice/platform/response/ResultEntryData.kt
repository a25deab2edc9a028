/*
 * Serializable result-entry settings: a nested format, a show flag and task result.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

data class ResultEntryData(
    var resultEntryFormat: ResultEntryFormat?=null,
    var showResultEntry: Boolean?=null,
    var taskResult: Int?=null,
) :Serializable {
}
