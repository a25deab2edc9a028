package com.didi.payment.kycservice.kyc.response

import java.io.Serializable

/** The tip shown when a key the user asks for is held at another institution: it can be moved in. */
class MigrateTipData(
    var title: String? = null,
    var content: String? = null
) : Serializable
