package com.didi.global.fintech.cashier.model.strategy

/** How the pay info was asked: on the page's start (INIT) or again after a change (REFRESH). */
enum class PayInfoStrategy { INIT, REFRESH }
