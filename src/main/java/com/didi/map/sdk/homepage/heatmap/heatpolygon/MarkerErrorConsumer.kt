/*
 * Error handler for label creation in addAreas; it prints the stack trace, and the fence keeps no
 * label.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import io.reactivex.functions.Consumer

internal object MarkerErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
