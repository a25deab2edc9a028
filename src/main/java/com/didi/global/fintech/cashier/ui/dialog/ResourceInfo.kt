/*
 * Serializable resource data; legal() is true only when pic is non-null and non-empty, whatever
 * link or planId hold.
 */
package com.didi.global.fintech.cashier.ui.dialog

import java.io.Serializable

data class ResourceInfo(
    var pic: String? = null,
    var link: String? =null,
    var planId: String? = null
) : Serializable {
    fun legal(): Boolean {
        return pic != null && pic!!.isNotEmpty()
    }
}
