package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import java.io.Serializable

/** The content of one item of the wallet home's list (v2), which a holder of its view type binds. */
interface IData : Serializable
