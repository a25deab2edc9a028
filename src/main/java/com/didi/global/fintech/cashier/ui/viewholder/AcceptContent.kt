/*
 * Mutable holder pairing an optional message with an optional link.
 */
package com.didi.global.fintech.cashier.ui.viewholder

data class AcceptContent(var message: String? = null, var link: String? = null) {

}
