package com.didi.payment.base.utils.ktx

import android.app.Activity

/** Whether the activity is one of the wallet's own screens (its class lives in the payment packages). */
fun Activity.isWalletActivity(): Boolean = javaClass.name.startsWith("com.didi.payment.")
