package com.didi.global.fintech.cashier.model.net.response.fastpay

import java.io.Serializable

/** The fast pay order page's data: the channels that fast pay deducts from, in their order. */
class FastPayOrderResponse : Serializable
