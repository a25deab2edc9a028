/*
 * Error handler for subscribeScheduling; prints the stack trace of a non-null error and ignores
 * null.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        error?.printError()
    }

    private fun Throwable.printError() {
        printStackTrace()
    }
}
