package com.didi.global.fintech.cashier.user.model

import java.io.Serializable

/** A pay method of the Soda cashier's method list. */
class GPayMethodItem : Serializable
