/*
 * Fetches the pricing mode for the foreground product from the signpost/getFunctionsList BFF
 * endpoint and stores it in ImConfigPreferences under pricing_mode. The companion PricingModeStore
 * reads that value back as an on/off flag. Failed requests post another fetch after a delay that
 * grows with each attempt.
 */
package com.didi.driver.pricing

import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import java.util.ArrayList

/**
 * 拉取计价模式配置，失败时重试
 */
class PricingFunctionLoader {

    private val retryDelayMs = 5000L
    /**
     * Starts at 1 and goes up by one each time a request is sent.
     */
    private var retryCount = 1

    fun fetchPricingFunctions() {
        val pid = SessionInfo.getInstance().foregroundWatcher?.productId ?: 0
        // With no foreground product id, nothing is requested and no retry is posted.
        if (pid == 0) return

        object : ResponseListener<ArrayList<ConfigFunction>> {
            override fun onSuccess(s: String?, signlistItems: ArrayList<ConfigFunction>?) {
                if (signlistItems.isNullOrEmpty()) return
                // Only a one-item list updates the stored mode; longer lists are ignored.
                if (signlistItems.size == 1) {
                    val item = signlistItems[0]
                    PricingModeStore.setPricingMode(item.functions.pricingMode)
                }
            }

            override fun onError(s: String?, nBaseResponse: NBaseResponse?) {
                onFetchFailed()
            }
        }.let {
            BffCaller.getInstance().callWithParams("signpost/getFunctionsList", it,
                BffCaller.Param("product_list", pid.toString()))
        }
        retryCount++
    }

    /**
     * 加载失败重试机制
     */
    private fun onFetchFailed() {
        // The delay is retryDelayMs times the current count, so a count of 3 waits 15000 ms; once
        // the count reaches 11, no further retry is posted.
        if (retryCount < 11) {
            ThreadUtil.postDelayed({
                fetchPricingFunctions()
            }, retryDelayMs * retryCount)
        }
    }

    companion object PricingModeStore {

        fun isPricingModeEnabled(): Boolean {
            // Only a stored value of exactly 1 counts as enabled; a missing key reads as 0.
            return ImConfigPreferences.getInstance().getInt("pricing_mode", 0) == 1
        }

        fun setPricingMode(value: Int) {
            ImConfigPreferences.getInstance().putInt("pricing_mode", value)
        }

    }

}
