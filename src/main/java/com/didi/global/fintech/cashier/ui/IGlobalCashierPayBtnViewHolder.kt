/*
 * Declares a pay-button contract in which the enabled flag and the click callback are required,
 * while the main and left texts default to null.
 */
package com.didi.global.fintech.cashier.ui

interface IGlobalCashierPayBtnViewHolder : IGlobalCashierBaseViewHolder {
    /**
     * btn信息更新
     */
    fun updateBtn(
        enable: Boolean,
        mainText: String? = null,
        leftText: String? = null,
        clickListener: () -> Unit,
    )
}
