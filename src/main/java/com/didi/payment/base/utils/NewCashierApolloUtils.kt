package com.didi.payment.base.utils

import com.didichuxing.apollo.sdk.Apollo

/** Whether the Pix transfer pays through the new cashier (several payment channels) or the balance alone. */
object NewCashierApolloUtils {
    private const val TOGGLE_PIX_NEW_CASHIER = "fin_pix_new_cashier"

    @JvmStatic
    fun useNewCashier4Pix(): Boolean = Apollo.getToggle(TOGGLE_PIX_NEW_CASHIER).allow()
}
