/*
 * Reads trip-end page parameters from the bundle, loads order data from the host TripEndActivity,
 * then hands off to the subclass's bindFragment, which uses the stored fields and the typed
 * fragment.
 */
package com.didi.gsui.orderflow.tripend.presenter

import android.content.Context
import android.os.Bundle
import com.didi.gsui.orderflow.tripend.view.BaseTripEndFragment
import com.didi.gsui.orderflow.tripend.view.TripEndActivity
import com.didichuxing.driver.orderflow.tripend.model.OrderDataHolder
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.PresenterGroup

abstract class BaseTripEndPresenter<V : BaseFragment<*>>(context: Context, bundle: Bundle?) :
    PresenterGroup<BaseFragment<*>>(context, bundle) {

    open lateinit var mOrderId: String
    open var passengerId: Long = 0
    open var fromH5TripList = false
    open var scene = 1
    open var mTripInfo = OrderDataHolder()
    val orderId: String get() = mOrderId
    val tripInfo: OrderDataHolder get() = mTripInfo

    val fragment: V
        get() = view as V

    override fun readParams(bundle: Bundle?) {
        super.readParams(bundle)
        mOrderId = bundle?.getString("params_oid") ?: ""
        passengerId = bundle?.getLong("params_passenger_id") ?: 0
        fromH5TripList = bundle?.getBoolean("isFromH5TripList") ?: false
        if (mOrderId == "") {
            finishPage()
        }
        // A non-null bundle without this key yields 0, not 1; the default 1 applies only when the
        // bundle is null.
        scene = bundle?.getInt("params_scene") ?: 1
        // The host must be a TripEndActivity, otherwise this cast throws.
        mTripInfo = (activity as TripEndActivity).getPageName()
        // Runs last so that bindFragment sees every field set above.
        bindFragment()
    }

    abstract fun bindFragment()

    open fun finishPage() {
        activity?.let {
            it.finish()
        }
    }

}
