/*
 * Wraps a Kotlin function of any value as an RxJava Predicate whose test returns the function's
 * result.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import io.reactivex.functions.Predicate

internal class BooleanFunctionPredicate(private val function: (Any) -> Boolean) : Predicate<Any> {

    override fun test(t: Any): Boolean {
        return function(t)
    }

}
