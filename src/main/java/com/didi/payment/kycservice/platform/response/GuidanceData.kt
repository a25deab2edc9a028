/*
 * Serializable guidance status fields, nesting a ResultEntryFormat.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

/**
 * Strings default to empty except jumpRouter; needKycCenter defaults to false; the rest to null.
 */
data class GuidanceData(
    var needKycCenter: Boolean?=false,
    var status:String?= "",
    var fullKycStatus:String?= "",
    var authenticationStatus:String?="",
    var resultEntryFormat: ResultEntryFormat?=null,
    var taskId:String?="",
    var latourKycStatus:Int?=null,
    var needStartFlow:Boolean?=null,
    var jumpRouter: String?= null) : Serializable{
}
