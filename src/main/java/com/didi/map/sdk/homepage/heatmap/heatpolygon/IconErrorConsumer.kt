/*
 * Error handler for the label icon updates in bindLabelIcon; it prints the stack trace and drops
 * the error.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import io.reactivex.functions.Consumer

internal object IconErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
