/*
 * Rx predicate that passes only scheduling data whose isValid check holds.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import io.reactivex.functions.Predicate

object ActiveDataFilter : Predicate<DriverSchedulingData> {

    override fun test(data: DriverSchedulingData) = data.isValid()
}
