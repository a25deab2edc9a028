package com.didi.global.fintech.cashier.user.model

/** The environment that a fast-pay processor reports it runs in. */
class FastPayCashierEnv
