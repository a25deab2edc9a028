package com.didi.global.fintech.cashier.ui.viewholder

/** The kind of a fast pay order item: the channels that fast pay deducts from. */
enum class OrderType {
    Deduction
}
