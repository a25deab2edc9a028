package com.didi.payment.marketing.request

/** What happened to a marketing resource, as its counters name the event. */
enum class EventAction(val type: String) {
    Expose("expose"),
    Close("close")
}
