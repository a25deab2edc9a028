package com.didi.payment.kycservice.kyc.response

import com.didi.payment.kycservice.platform.response.RichIcon
import java.io.Serializable

/**
 * The result page of a document (Jumio) check or of a Pix key's creation: its texts, image and button;
 * the user's KYC and face check states, and whether the key is active.
 */
data class ResultPageData(
    val centerTitle: String? = null,
    val centerSubTitle: String? = null,
    val richIcon: RichIcon? = null,
    val btnText: String? = null,
    var kycStatus: Int? = null,
    var faceStatus: Int? = null,
    var keyStatus: Boolean = false
) : Serializable
