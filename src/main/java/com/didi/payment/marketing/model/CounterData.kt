package com.didi.payment.marketing.model

import java.io.Serializable

/** A marketing counter that a shown or clicked resource adds to: its id, identifier and event. */
data class CounterData(
    val counterId: String? = null,
    val identifier: String? = null,
    val event: String? = null
) : Serializable
