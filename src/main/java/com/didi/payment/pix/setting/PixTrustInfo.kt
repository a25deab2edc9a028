package com.didi.payment.pix.setting

import java.io.Serializable

/** A trusted Pix key; status 2 shows the key's message row. */
data class PixTrustInfo(var key: String?, var status: Int?) : Serializable
