/*
 * Routes to the trip detail page within the order-serving container, reusing an existing one from
 * the child back stack or opening a new one. When a new page is needed, the current order decides
 * between the delivery detail page and the travel detail page. Both take the request bundle as
 * their arguments.
 */
package com.didi.gsui.router.interceptor.orderserving

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.gsui.orderflow2.deliverydetail.DeliveryDetailFragment
import com.didi.gsui.orderflow2.traveldetail.TravelDetailFragment
import com.didiglobal.driver.order.OrderManager

class TravelDetailFragmentHandler : c {
    override fun handle(request: i, result: j) {
        val activity = request.d() as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        val parentFragment = fragmentManager.findFragmentByTag("/main/orderServing")
        // Without the container a page is still opened, unlike the bill handlers, which return.
        if (parentFragment == null) {
            openTravelDetailFragment(request, result)
            return
        } else {
            val fragment = parentFragment.childFragmentManager
                .findFragmentByTag("/orderflow/travelDetail")
            try {
                // On the reuse path, only what sits above the travel detail entry is popped, and
                // handle returns without giving result a fragment.
                if (fragment != null) {
                    parentFragment.childFragmentManager.popBackStackImmediate(
                        "/orderflow/travelDetail", 0)
                    return
                }
                // Otherwise the pages above go-pick are popped first. A failure here is printed
                // and the new page still opens.
                parentFragment.childFragmentManager.popBackStackImmediate(
                    "/orderflow/goPick", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            openTravelDetailFragment(request, result)
        }
    }

    private fun openTravelDetailFragment(request: i, result: j) {
        // Uses the order manager's current order, not an order id from the request. With no
        // current order, the travel detail page opens.
        val orderInfo = OrderManager.getInstance().currentOrder
        // car pool type 4 opens the delivery detail page
        if(orderInfo != null && orderInfo.mIsCarPool == 4) {
            val deliveryDetailFragment = DeliveryDetailFragment()
            deliveryDetailFragment.arguments = request.a
            result.a(deliveryDetailFragment)
        } else {
            val travelDetailFragment = TravelDetailFragment()
            travelDetailFragment.arguments = request.a
            result.a(travelDetailFragment)
        }

    }
}
