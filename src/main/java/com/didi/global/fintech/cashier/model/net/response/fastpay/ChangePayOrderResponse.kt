package com.didi.global.fintech.cashier.model.net.response.fastpay

import java.io.Serializable

/** The server's answer to a changed deduction order. */
class ChangePayOrderResponse : Serializable
