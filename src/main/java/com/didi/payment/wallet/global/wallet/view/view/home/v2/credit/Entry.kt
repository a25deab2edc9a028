package com.didi.payment.wallet.global.wallet.view.view.home.v2.credit

import java.io.Serializable

/** One bank card entry of the wallet home's card list. */
class Entry : Serializable
