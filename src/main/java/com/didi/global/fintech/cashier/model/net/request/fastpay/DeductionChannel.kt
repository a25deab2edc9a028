package com.didi.global.fintech.cashier.model.net.request.fastpay

import java.io.Serializable

/** A channel that fast pay deducts from, as the order change sends it. */
class DeductionChannel : Serializable
