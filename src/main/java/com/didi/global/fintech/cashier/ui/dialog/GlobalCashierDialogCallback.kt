package com.didi.global.fintech.cashier.ui.dialog

/** What a cashier dialog tells the screen that showed it; each tap is optional to hear. */
interface GlobalCashierDialogCallback {
    fun onBtnClick() {}

    fun onCancelClick() {}
}
