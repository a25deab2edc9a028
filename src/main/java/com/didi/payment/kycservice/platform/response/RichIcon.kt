/*
 * Holds an icon location and size; the url defaults to empty and the size to null.
 */
package com.didi.payment.kycservice.platform.response

import java.io.Serializable

data class RichIcon(
    var iconUrl: String? = "",
    var size: Int? = null
) : Serializable
