package com.didi.global.fintech.cashier.model.net.response.pix

import java.io.Serializable

/** A link of a Pix bank or term: its text, and the page it opens (none for plain text). */
class PixOfficialLinkItem : Serializable {
    var text: String? = null
    var url: String? = null
}
