package com.didi.global.fintech.cashier.base.module

/** The cashier's modules whose settings CashierFacade reads: the core pay flow and the 3DS verification. */
enum class GlobalCashierModuleType {
    Core,
    ThreeDS
}
