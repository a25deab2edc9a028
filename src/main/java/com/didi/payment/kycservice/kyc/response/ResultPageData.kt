package com.didi.payment.kycservice.kyc.response

import com.didi.payment.kycservice.platform.response.RichIcon
import java.io.Serializable

/** The result page of a document (Jumio) check: its texts, image and button. */
data class ResultPageData(
    val centerTitle: String? = null,
    val centerSubTitle: String? = null,
    val richIcon: RichIcon? = null,
    val btnText: String? = null
) : Serializable
