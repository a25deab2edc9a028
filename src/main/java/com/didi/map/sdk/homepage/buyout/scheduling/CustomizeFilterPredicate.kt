/*
 * Adapts a CustomizeFilter function to an RxJava Predicate so it can be passed to filter.
 */
package com.didi.map.sdk.homepage.buyout.scheduling

import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel.SchedulingInfo
import io.reactivex.functions.Predicate

internal class CustomizeFilterPredicate(private val predicate: CustomizeFilter) : Predicate<SchedulingInfo> {

    override fun test(t: SchedulingInfo): Boolean {
        return predicate(t)
    }
}
