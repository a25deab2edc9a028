/*
 * Declares the binder contract for a loading-circle view holder. It adds a timed run with an
 * optional completion callback, and a stop.
 */
package com.didi.global.fintech.cashier.core.contract

import com.didi.global.fintech.cashier.ui.IGlobalCashierLoadingCircleViewHolder

interface IGlobalCashierLoadingCircleViewBinder : IGlobalCashierBaseViewBinder<IGlobalCashierLoadingCircleViewHolder> {

    fun timer(timeout: Int, callback: (() -> Unit)? = null)

    fun stop()
}
