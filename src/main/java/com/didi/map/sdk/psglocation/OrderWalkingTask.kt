/*
 * Sends an encoded order-walking request over HTTP on an AsyncTask background thread and passes
 * the parsed OrderWalkingRes, or null with an error message, to a listener on the main thread. The
 * flow is onPreExecute calling onStart, then doInBackground delegating to fetch, then
 * onPostExecute handing the result and errorMessage to onResult. The host sits in a companion
 * field shared by every instance. The companion init may set it from a remote experiment, and
 * fetch falls back to a built-in default while it is still blank.
 */
package com.didi.map.sdk.psglocation

import android.os.AsyncTask
import com.didi.common.map.util.HttpUtil
import com.didi.map.sdk.proto.driver_gl.OrderWalkingRes
import com.didichuxing.apollo.sdk.ApolloSdk
import com.squareup.wire.Wire

class OrderWalkingTask(private val domainFlavor: String = "") : AsyncTask<ByteArray, Void, OrderWalkingRes?>() {

    private var listener: OrderWalkingCallback? = null
    /**
     * Set only when fetch fails on the background thread and read afterwards by deliverResult; it
     * stays null after a successful parse.
     */
    private var errorMessage: String? = null

    override fun doInBackground(vararg params: ByteArray) = fetch(*params)

    override fun onPostExecute(result: OrderWalkingRes?) {
        deliverResult(result)
    }

    fun setListener(callback: OrderWalkingCallback?) {
        listener = callback
    }

    override fun onPreExecute() {
        listener?.onStart()
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    protected fun fetch(vararg params: ByteArray?): OrderWalkingRes? {
        return try {
            if (host.isNullOrBlank()) {
                host =  "https://api.example"
            }
            // The URL is host, then domainFlavor, then the fixed path, so a domainFlavor of "-x"
            // lands right after the host; only the first vararg payload is sent.
            when (val bytes = HttpUtil.post(host + domainFlavor + "/navi/v1/order/walking/", params[0])) {
                null -> {
                    errorMessage = "Order walking response is null."
                    null
                }
                else -> {
                    Wire().parseFrom(bytes, OrderWalkingRes::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorMessage = e.message
            null
        }
    }

    protected fun deliverResult(res: OrderWalkingRes?) {
        listener?.onResult(res, errorMessage)
    }

    override fun onCancelled() {
        super.onCancelled()
        listener = null
    }

    companion object {

        private var host: String? = null


        init {
            // The experiment host is used only when the toggle exists and allow() returns true;
            // otherwise host stays null until fetch applies the default.
            val apolloToggle =
                ApolloSdk.getToggle("global_passenger_route_url_toggle")?.run {
                        if (allow()) {
                            this
                        } else{
                            null
                        }
                    }
            apolloToggle?.run {
                host = getExperiment().getParam("order_walk_ora_host", "https://api.example")
            }

        }
    }

    interface OrderWalkingCallback {

        fun onStart()

        fun onResult(res: OrderWalkingRes?, errorMessage: String?)
    }
}
