package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** The help drawer of the card code step, handed back when the user taps it. */
class CVVDrawerData : Serializable
