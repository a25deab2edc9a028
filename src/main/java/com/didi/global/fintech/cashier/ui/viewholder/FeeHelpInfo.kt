package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** The help behind the fee's additional info, handed back when the user taps it. */
class FeeHelpInfo : Serializable
