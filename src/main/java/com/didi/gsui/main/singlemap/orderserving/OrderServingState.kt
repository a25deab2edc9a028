/*
 * A closed set of five page states, each holding an optional Bundle. bundle is a var so
 * OrderServingViewModel.setState can attach arguments to an existing instance.
 */
package com.didi.gsui.main.singlemap.orderserving

import android.os.Bundle

/**
 * 订单服务页的状态类，可携带Bundle参数
 */
sealed class OrderServingState(var bundle: Bundle?) {
    open class IdleState(bundle: Bundle? = null) : OrderServingState(bundle)
    open class PendingState(bundle: Bundle? = null) : OrderServingState(bundle)
    open class CompletedState(bundle: Bundle? = null) : OrderServingState(bundle)
    open class CanceledState(bundle: Bundle? = null) : OrderServingState(bundle)
    open class ServingState(bundle: Bundle? = null) : OrderServingState(bundle)
}
