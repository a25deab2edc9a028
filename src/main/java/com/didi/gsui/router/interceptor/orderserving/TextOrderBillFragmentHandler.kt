/*
 * Opens the order-bill page for the taxi-type bill, marking the request bundle so that either bill
 * page receives the flag. The flow first cuts the order-serving container's child stack back to
 * the go-pick entry. It then picks the toggle-controlled URL page when the toggle allows it,
 * url_bill is set and the order is found, and OrderBillFragment otherwise. Its page map also
 * carries the order's car level.
 */
package com.didi.gsui.router.interceptor.orderserving

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.gsui.orderflow.orderrunning.orderbillv2.OrderBillFragment
import com.didi.gsui.orderflow.orderrunning.orderbillv2.OrderBillTitleBarFragment
import com.didi.driver.pricing.PricingFunctionLoader
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.sdk.hummer.GHmNavPage
import java.util.HashMap

class TextOrderBillFragmentHandler : c {
    override fun handle(request: i, result: j) {
        val activity = request.d() as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        // A missing container ends the request with no page opened.
        val parentFragment = fragmentManager.findFragmentByTag("/main/orderServing") ?: return


        // Unlike the general bill handler, no existing bill page is looked up or reused. The stack
        // is always cut back to the go-pick entry and a new page is opened, even if the pop
        // throws.
        try {
                parentFragment.childFragmentManager.popBackStackImmediate(
                    "/orderflow/goPick", 0)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Set before the branch, so both the URL page's host fragment and the native fragment
        // receive it in their arguments.
        request.a.putBoolean("order_bill_is_taxi_type", true)

        val  exp = ApolloSdk.getToggle("global_driver_bill_and_pin_is_hummer_v2", false)
        if (exp.allow()) {
            val url = exp.getExperiment().getParam("url_bill", "")
            if (!TextUtils.isEmpty(url)) {
                // A null map, which comes from an unknown order, falls through to the native page.
                var hashMap = buildPageParams(request.a)
                if(hashMap != null){
                    request.a.putSerializable("KEY_PAGE_DATA", GHmNavPage(url, hashMap))
                    val fragment = OrderBillTitleBarFragment()
                    fragment.arguments = request.a
                    result!!.a(fragment)
                    return
                }
            }
        }
        openOrderBillFragment(request, result)
    }

    fun buildPageParams(bundle: Bundle) : HashMap<String, Any?>? {
        var hashMap = HashMap<String, Any?>()

        // Throws when params_oid is missing or not a String, since the cast is to a non-null
        // String.
        var oid = bundle.get("params_oid") as String

        // order current
        var order = OrderManager.getInstance().getOrder(oid)
        if (order == null) {
            return null
        }

        var charge_response = bundle.getSerializable("params_end_charge_response") as NOrderEndChargeResponse?
        if (charge_response != null) {
            // Serializes with a different Gson instance than the general bill handler, so that
            // instance's settings decide how the charge response becomes the nested map.
            var gson = com.didichuxing.driver.model.GsonHolder.getGson()
            var arguments = gson.toJson(charge_response!!)
            var map = gson.fromJson(arguments, Map::class.java)
            // params
            hashMap!!.put(ORDER_END_CHARGE_RESPONSE, map)
        } else {
            hashMap!!.put(ORDER_END_CHARGE_RESPONSE, null)
        }

        // For example, car level "1800" gives true regardless of pricing mode, while any other
        // level is true only when pricing mode is on.
        hashMap!!.put(MARK_IS_METERED_PRICING, order.strive_car_level == CAR_LEVEL_TAXI_1800 || PricingFunctionLoader.isPricingModeEnabled())

        hashMap!!.put(MARK_IS_OFFLINE_PAY, order.mIsOfflinePay)       // 线下支付标识
        // The raw car level is passed as well, so the page gets it alongside the metered flag
        // derived from it.
        hashMap!!.put(ORDER_STRIVE_CAR_LEVEL, order.strive_car_level)
        hashMap!!.put(NEED_HUMMER_NAV_BAR, false)
        hashMap!!.put("params_oid", oid)                     // orderId
        return hashMap
    }

    private fun openOrderBillFragment(request: i, result: j) {
        val orderDetailFragment = OrderBillFragment()
        orderDetailFragment.arguments = request.a
        result.a(orderDetailFragment)
    }

    companion object {
        /**
         * These are the keys of the map built by buildPageParams.
         */
        private val ORDER_STRIVE_CAR_LEVEL = "strive_car_level"
        private val ORDER_END_CHARGE_RESPONSE = "end_charge_response"
        private val MARK_IS_METERED_PRICING = "isMeteredPricing"  // 表明是打表车型
        private val MARK_IS_OFFLINE_PAY = "mIsOfflinePay"         // 线下支付标识
        private val NEED_HUMMER_NAV_BAR = "needHummerNavBar"
        private val CAR_LEVEL_TAXI_1800 = "1800"                  // carLevel 1800 是打表
    }


}
