package com.didi.payment.wallet_ui

import android.view.Gravity

/** Where the wallet's toast shows: in the middle of the screen unless an app says otherwise. */
interface IWalletToastConfig {
    val gravity: Int
        get() = Gravity.CENTER
    val offsetX: Int
        get() = 0
    val offsetY: Int
        get() = 0
}
