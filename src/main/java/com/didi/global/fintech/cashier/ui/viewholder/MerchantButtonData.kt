package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** A bottom button of the pay result page, handed back to its presenter on a click. */
class MerchantButtonData : Serializable
