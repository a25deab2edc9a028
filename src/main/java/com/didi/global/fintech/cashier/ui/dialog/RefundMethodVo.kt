/*
 * Serializable refund-method display data; all fields are nullable and default to null, so a bare
 * constructor call is valid.
 */
package com.didi.global.fintech.cashier.ui.dialog

import java.io.Serializable

data class RefundMethodVo(
    var title: String? = null,
    var selected: Boolean? = null,
    var tags: List<String>? = null,
    var selectedType: String? = null,
    var display: String? = null,
    var termData: RefundTermData? = null,
) : Serializable {
    /** Null counts as not selected; setting it sets selected. */
    var isSelected: Boolean
        get() = selected == true
        set(value) {
            // After any set, selected is no longer null.
            selected = value
        }
}
