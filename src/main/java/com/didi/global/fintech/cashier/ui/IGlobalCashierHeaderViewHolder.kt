/*
 * Declares a header contract that takes a required click callback and an optional default card
 * name.
 */
package com.didi.global.fintech.cashier.ui

interface IGlobalCashierHeaderViewHolder : IGlobalCashierBaseViewHolder {
    /**
     * header 信息重置
     */
    fun updateHeaderInfo(clickListener: () -> Unit, cardDefaultName: String? = null)
}
