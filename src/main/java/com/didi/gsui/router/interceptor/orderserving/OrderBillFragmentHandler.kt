/*
 * Opens the order-bill page inside the order-serving container, choosing between a
 * toggle-controlled page described by a URL and the native bill fragment. handle first unwinds the
 * container's child back stack. Then, if the toggle allows it and a URL is set, buildPageParams
 * turns the order and end-charge data into a map, which is wrapped in a GHmNavPage and stored in
 * the request bundle. Any miss along that path, such as an unknown order, falls back to
 * OrderBillFragment with the same bundle.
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
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider
import java.util.HashMap

class OrderBillFragmentHandler : c {
    override fun handle(request: i, result: j) {
        val activity = request.d() as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        // Unlike the go-pick handler, no page is opened when the container is missing; handle
        // returns without calling result.
        val parentFragment = fragmentManager.findFragmentByTag("/main/orderServing") ?: return

        val fragment = parentFragment.childFragmentManager
            .findFragmentByTag("/orderflow/orderBill")
        try {
            // An existing bill page is brought back to the top and reused, so a second route shows
            // the same instance instead of stacking another one.
            if (fragment != null) {
                parentFragment.childFragmentManager.popBackStackImmediate(
                    "/orderflow/orderBill", 0)
                return
            }
            // Otherwise everything above the go-pick entry is popped, so the new bill page lands
            // directly on top of it. If this throws, the stack trace is printed and the new page
            // is still opened.
            parentFragment.childFragmentManager.popBackStackImmediate(
                "/orderflow/goPick", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The URL page needs both conditions to hold: the toggle is allowed and the url_bill
        // parameter is non-empty. Because the default is empty, a missing parameter leads to the
        // native page.
        val  exp = ApolloSdk.getToggle("global_driver_bill_and_pin_is_hummer_v2", false)
        if (exp.allow()) {
            val url = exp.getExperiment().getParam("url_bill", "")
            if (!TextUtils.isEmpty(url)) {
                var hashMap = buildPageParams(request.a)
                if(hashMap != null){
                    // The nav page is written into request.a itself, so the title-bar fragment
                    // receives it along with all the original arguments.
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

    /**
     * Returns null only when no order matches the oid, which sends handle to the native page. The
     * oid must be present as a String, or the cast throws before any lookup.
     */
    fun buildPageParams(bundle: Bundle) : HashMap<String, Any?>? {
        var hashMap = HashMap<String, Any?>()

        var oid = bundle.get("params_oid") as String

        // order current
        var order = OrderManager.getInstance().getOrder(oid)
        if (order == null) {
            return null
        }

        // A present charge response is round-tripped through JSON, so the map holds nested maps
        // instead of the model object. When the bundle has none, the key is still set, to null.
        var charge_response = bundle.getSerializable("params_end_charge_response") as NOrderEndChargeResponse?
        if (charge_response != null) {
            var gson = GsonProvider.getGson()
            var arguments = gson.toJson(charge_response!!)
            var map = gson.fromJson(arguments, Map::class.java)
            // params
            hashMap!!.put(ORDER_END_CHARGE_RESPONSE, map)
        } else {
            hashMap!!.put(ORDER_END_CHARGE_RESPONSE, null)
        }

        // Metered is true for car level "1800" or whenever pricing mode is on. Level "1800" with
        // pricing off gives true; any other level with pricing off gives false.
        hashMap!!.put(MARK_IS_METERED_PRICING, order.strive_car_level == CAR_LEVEL_TAXI_1800 || PricingFunctionLoader.isPricingModeEnabled())
        hashMap!!.put(MARK_IS_OFFLINE_PAY, order.mIsOfflinePay)       // 线下支付标识
        // oid
        hashMap!!.put("params_oid", oid)                     // orderId
        // The nav-bar flag is fixed to false for every order.
        hashMap!!.put("needHummerNavBar", false)
        return hashMap
    }

    private fun openOrderBillFragment(request: i, result: j) {
        val orderDetailFragment = OrderBillFragment()
        orderDetailFragment.arguments = request.a
        result.a(orderDetailFragment)
    }

    companion object {
        /**
         * These are the map keys written by buildPageParams.
         */
        private val ORDER_END_CHARGE_RESPONSE = "end_charge_response"
        private val MARK_IS_METERED_PRICING = "isMeteredPricing"  // 表明是打表车型
        private val MARK_IS_OFFLINE_PAY = "mIsOfflinePay"         // 线下支付标识
        private val CAR_LEVEL_TAXI_1800 = "1800"                  // carLevel 1800 是打表
    }


}
