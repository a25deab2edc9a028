package com.didi.payment.commonsdk.utils

/** Values that the wallet's KYC events carry: the resource (entry) that led the user to the KYC. */
object OmegaComParams {
    @JvmField
    var KYC_RESOURCE_ID: String? = null
}
