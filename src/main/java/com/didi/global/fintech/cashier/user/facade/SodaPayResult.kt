package com.didi.global.fintech.cashier.user.facade

import java.io.Serializable

/** The result of a Soda pay, handed to the Soda cashier's listener beside the core result. */
class SodaPayResult : Serializable
