/*
 * Holds a button's text, router, type and gray flag as a serializable, mutable value.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

data class ButtonDetail(
                   var buttonText: String ?= "",
                   var router: String ?= "",
                   var type: Int?=null,
                   var isGray: Boolean?=null): Serializable{
}
