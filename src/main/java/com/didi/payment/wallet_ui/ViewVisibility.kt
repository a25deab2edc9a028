@file:JvmName("ViewVisibility")

package com.didi.payment.wallet_ui

import android.view.View

/** Shows the view when visible is true, else takes it out of the layout. */
fun View.visibilityOrGone(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The same, for callers that hand the view in. */
@JvmName("visibilityOrGoneOf")
fun visibilityOrGone(view: View?, visible: Boolean) {
    view?.visibilityOrGone(visible)
}
