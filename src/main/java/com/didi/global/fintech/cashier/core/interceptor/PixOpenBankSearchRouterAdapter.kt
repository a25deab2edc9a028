package com.didi.global.fintech.cashier.core.interceptor

/** Opens the search of the Pix open banking's banks; it needs no data of its own. */
class PixOpenBankSearchRouterAdapter : BaseRouterAdapter<Unit>(Unit, "GlobalCashier://pix/pix_search")
