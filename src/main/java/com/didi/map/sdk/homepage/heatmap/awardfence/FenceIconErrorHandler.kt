/*
 * RxJava error consumer for the selected marker's blink-icon renders; it prints the stack trace.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import io.reactivex.functions.Consumer

internal object FenceIconErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        logError(it)
    }

    private fun logError(th: Throwable) {
        th.printStackTrace()
    }
}
