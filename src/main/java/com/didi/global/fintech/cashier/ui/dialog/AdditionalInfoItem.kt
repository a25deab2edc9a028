/*
 * A serializable, mutable pair of a left message and an amount.
 */
package com.didi.global.fintech.cashier.ui.dialog

import java.io.Serializable

data class AdditionalInfoItem(var leftMessage: String? = null, var amount: String? = null) : Serializable{
    /**
     * True only when leftMessage is non-null and non-empty; the amount is never checked, and " "
     * passes.
     */
    fun legal(): Boolean {
        return leftMessage?.isNotEmpty() == true
    }
}
