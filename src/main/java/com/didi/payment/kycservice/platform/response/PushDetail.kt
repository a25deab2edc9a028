/*
 * Serializable push text, title, subtitle and button settings.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

/**
 * Text fields default to empty strings; canModify and type default to null.
 */
data class PushDetail(
                      var pushText: String?="",
                      var defaultValue: String?="",
                      var canModify: Boolean?=null,
                      var title: String?="",
                      var buttonText: String?="",
                      var subTitle: String?="",
                      var type: Int?=null): Serializable{

}
