package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** A row of the fast pay setting page. */
class FastPaySettingItem : Serializable
