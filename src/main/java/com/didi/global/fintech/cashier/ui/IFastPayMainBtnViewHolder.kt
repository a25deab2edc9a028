/*
 * Declares a main-button contract whose one method sets enabled state, visibility, text and click
 * callback; enabled and shown default to true.
 */
package com.didi.global.fintech.cashier.ui

interface IFastPayMainBtnViewHolder : IGlobalCashierBaseViewHolder {
    //主按钮的处理，回调，是否可以被点击
    fun updateBtn(
        isEnable: Boolean = true,
        isShow: Boolean = true,
        text: String? = null,
        clickListener: (() -> Unit)? = null
    )
}
