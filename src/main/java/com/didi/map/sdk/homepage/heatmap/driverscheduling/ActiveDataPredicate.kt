/*
 * Rx predicate that keeps only data passing isValid, used by subscribeScheduling.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import io.reactivex.functions.Predicate

object ActiveDataPredicate : Predicate<DriverSchedulingData> {

    override fun test(data: DriverSchedulingData) = data.isValid()
}
