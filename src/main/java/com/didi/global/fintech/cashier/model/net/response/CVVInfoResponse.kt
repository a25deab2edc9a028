package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** What the card's code page shows (the data of its envelope). */
class CVVInfoResponse : Serializable
