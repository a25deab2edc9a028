package com.didi.global.fintech.cashier.user.model

import java.io.Serializable

/** What the fast-pay order and setting pages are opened with. */
class FastPayParam : Serializable
