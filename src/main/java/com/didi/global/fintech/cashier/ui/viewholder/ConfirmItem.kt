/*
 * Confirmation row whose content joins prefix and value with a space only when editable is true.
 */
package com.didi.global.fintech.cashier.ui.viewholder

data class ConfirmItem(var title: String? = null, var value: String? = null,
                       var prefix: String? = null, var editable: Boolean? = null) {

    val content: String?
        get() = when {
            editable == true -> "$prefix $value"
            else -> value
        }

}
