package com.didi.payment.marketing.model

import java.io.Serializable

/** One counter increment of the marketing gateway's batch: the counter, its identifier, the event and the request's id. */
class ExposeCounter : Serializable {
    var id: String? = null
    var identifier: String? = null
    var event: String? = null
    var requestId: String? = null
}
