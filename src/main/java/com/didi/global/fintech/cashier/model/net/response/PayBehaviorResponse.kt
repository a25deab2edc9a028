package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** The server's answer to a pay that went wrong (the data of its envelope). */
class PayBehaviorResponse : Serializable
