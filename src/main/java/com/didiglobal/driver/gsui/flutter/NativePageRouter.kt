/*
 * Dispatches navigation events sent from Flutter to native screens. navigate picks a branch from
 * the event string and hands off to an order-history helper, a web view, a router path or a
 * deep-link intent. The order-history helper reads loosely typed values from the data map by
 * turning them into strings. It then either re-queries the order through OrderServingClient or
 * builds a fee-details URL for a web view. Everything lives in a companion object, so callers use
 * NativePageRouter.navigate without an instance, and no state is kept between calls.
 */
package com.didiglobal.driver.gsui.flutter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.didi.drouter.api.a_2
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.app.ForegroundCallback
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.WebUtils
import com.garvidor.didi.util.ToastUtils
import java.util.HashMap

class NativePageRouter {

    companion object Dispatcher {

        fun navigate(context: Context?, eventType: String?, data: HashMap<String, Any>?) {
            if (eventType!!.contains("historyItemPage")) {
                openOrderHistory(context, data)
            } else if (eventType.contains("webView")) {
                // The cast is non-null, so a null data map or a missing or non-String web_url
                // throws here, while param may be absent and becomes null.
                val webUrl = data?.get("web_url") as String
                val param = data?.get("param") as? String
                Log.d("lb", "method url=" + DeviceInfo2.getInstance().deviceModel)
                WebUtils.openWebView(context, "", webUrl, param, false)
            } else if (eventType.contains("futureOpportunity")) {
                // Ignores context and data, and the route carries jump_future_opportunity_from =
                // 1.
                a_2.a("unidriver://future/opportunity").a("jump_future_opportunity_from", 1).c()
            } else if (eventType.startsWith("dididriver://")) {
                openDeepLink(context, eventType)
            } else {
                // Any unmatched event string is itself used as the route path and opened with the
                // given context.
                a_2.a(eventType).a(context)
            }

        }

        /**
         * Missing map values become the text "null" through toString, so fromPage is then "null"
         * and runningOrder is false; parseBoolean is true only for "true" in any letter case.
         */
        private fun openOrderHistory(context: Context?, data: HashMap<String, Any>?) {
            val fromPage = data?.get("from_page").toString()
            val runningOrder = java.lang.Boolean.parseBoolean(data?.get("runningOrder").toString())
            if ("flutter_order_history" == fromPage) {
                val orderId = data?.get("orderId").toString()
                // A running order is re-queried with retry so its serving view can be reached,
                // while a finished one opens its web_url page instead. Both callbacks only log or
                // do nothing.
                if (runningOrder) {
                    val intent = Intent().putExtra("params_oid", orderId)
                    OrderServingClient.queryOrderDetailWithRetry(intent, true, object : ForegroundCallback {
                        override fun onForeground() {
                            DriverLogger.getInstance().d3("Flutter.OpenNativePage", "historyItemPage    item  goServingView success")
                        }

                        override fun onBackground() {

                        }

                    })
                } else {
                    WebUtils.openWebView(context, "", data?.get("web_url").toString(), false)
                }
                return
            }
            val oid = data?.get("oid").toString()
            // orderStatus must render as a plain integer. A missing value (the text "null") or
            // text such as "5.0" makes parseInt throw NumberFormatException.
            val status = Integer.parseInt(data?.get("orderStatus").toString())
            DriverLogger.getInstance().d3("Flutter.OpenNativePage",
                    "historyItemPage  order status = $status")

            // Status 5 opens the fee details page, any other status goes back to the order
            if (status >= 5 && status <= 5) {
                if (status == 5) {
                    val feeDetailUrl: String
                    // When driverWalletAb is "new", the server-supplied feeDetailUrl is used as
                    // is. Otherwise the URL is built from the country and web_params.
                    if ("new" == data?.get("driverWalletAb").toString()) {
                        feeDetailUrl = data?.get("feeDetailUrl").toString()
                    } else {
                        DriverLogger.getInstance().d3("history_list", "webParams= ${data?.get(
                                        "web_params") ?: " params is null"}")
                        val webParams = data?.get("web_params").toString()
                        // web_params is appended verbatim after '?', and when it is absent the
                        // query becomes the text "null". Only an Int value of 1 for
                        // isPriceSeparate picks the v2 page; "1" as a String or 1.0 as a Double
                        // does not.
                        feeDetailUrl = when {
                            CountryUtils.isCountry("australia") -> "https://page.driver-portal.example/driver-wallet-apac/income_details/income_details.html?$webParams"
                            CountryUtils.isCountry("brazil") -> {
                                if (data?.get("isPriceSeparate") == 1) {
                                    "https://page.driver-portal-br.example/pay_intl_driver/income_details_v2/income_details_v2.html?$webParams"
                                } else {
                                    "https://page.driver-portal-br.example/pay_intl_driver/income_details/income_details.html?$webParams"
                                }
                            }
                            else -> {
                                if (data?.get("isPriceSeparate") == 1) {
                                    "https://page.driver-portal.example/driver-wallet/income_details_v2/income_details_v2.html?$webParams"
                                } else {
                                    "https://page.driver-portal.example/driver-wallet/income_details/income_details.html?$webParams"
                                }
                            }
                        }
                    }
                    WebUtils.openWebView(context, "", feeDetailUrl, false)
                    DriverLogger.getInstance().d3("Flutter.OpenNativePage", "feeDetailUrl = $feeDetailUrl")
                }
            } else {
                val intent = Intent().putExtra("params_oid", oid)
                OrderServingClient.queryOrderDetailWithRetry(intent, true, object : ForegroundCallback {
                    override fun onForeground() {
                        DriverLogger.getInstance().d3("Flutter.OpenNativePage", "historyItemPage    item  goServingView success")
                    }

                    override fun onBackground() {

                    }

                })
            }
        }

        /**
         * A null context shows the same toast as a failed launch and starts nothing.
         */
        private fun openDeepLink(context: Context?, deepLink: String) {
            if (context == null) {
                ToastUtils.showInfo(R.string.cannot_click_this_item)
                return
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // NEW_TASK lets startActivity work when context is not an Activity. setPackage
                // limits resolution to this app, so a link that only other apps handle is not
                // opened.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(DriverApplication.getInstance().application.packageName)
                val data = Uri.parse(deepLink)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = data
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showInfo(R.string.cannot_click_this_item)
            }
        }
    }
}
