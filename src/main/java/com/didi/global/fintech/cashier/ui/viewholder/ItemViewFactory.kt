package com.didi.global.fintech.cashier.ui.viewholder

/** The kinds of item views of the fast pay order list, one for each order type. */
object ItemViewFactory {
    enum class Type {
        Deduction
    }
}
