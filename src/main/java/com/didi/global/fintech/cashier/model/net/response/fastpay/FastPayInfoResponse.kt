package com.didi.global.fintech.cashier.model.net.response.fastpay

import java.io.Serializable

/** The fast pay setting page's data. */
class FastPayInfoResponse : Serializable
