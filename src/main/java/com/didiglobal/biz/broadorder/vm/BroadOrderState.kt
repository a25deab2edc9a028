/*
 * Defines the fixed set of broadcast-order page states. Each state object carries an optional
 * Bundle, and its setter is internal, so code in this module, such as
 * BroadOrderViewModel.updateState, can attach arguments when switching states.
 */
package com.didiglobal.biz.broadorder.vm

import android.os.Bundle

/**
 * 播单页面所有状态
 */
sealed class BroadOrderState(bundle: Bundle?) {
    var bundle: Bundle? = bundle
        internal set

    class DefaultState(bundle: Bundle? = null) : BroadOrderState(bundle)
    class Close(bundle: Bundle? = null) : BroadOrderState(bundle)
    class OrderShowV2(bundle: Bundle? = null) : BroadOrderState(bundle)
    class OrderShowV3(bundle: Bundle? = null) : BroadOrderState(bundle)
    class Refused(bundle: Bundle? = null) : BroadOrderState(bundle)
    class RefusedWithoutDuty(bundle: Bundle? = null) : BroadOrderState(bundle)
    class TaxiRefused(bundle: Bundle? = null) : BroadOrderState(bundle)
}
