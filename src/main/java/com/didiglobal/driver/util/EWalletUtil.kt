/*
 * Decides whether to open eWallet from an Apollo experiment, by a router URL or else a web page.
 * It reports an error when both targets are empty and sends click tracking for the path it takes.
 */
package com.didiglobal.driver.util

import android.content.Context
import android.text.TextUtils
import com.didi.drouter.api.DRouter
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.driver.analysis.monitor.CommonMonitor
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.analysis.monitor.LogBuilder
import com.didiglobal.driver.core.support.util.WebUtils

/**
 * eWallet 相关工具
 */
object EWalletUtil {

    // Opens eWallet when the experiment hits version v2; returns whether the jump was handled
    @JvmStatic
    fun jumpToEWallet(context: Context?,routeUrl:String?,blue:String?, currentPageId :String?): Boolean {
        val eWalletExp = ApolloSdk.getExperiment("driver_native_ewallet_sdk_ab_test")
        // Gives "v-1" when the experiment or its params are null, and "v0" when the params lack
        // the key.
        val versionState = eWalletExp?.params?.getString("ewallet_version","v0")?:"v-1"
        // Both targets empty is only reported; execution continues, so a hit v2 experiment still
        // returns true with nothing opened.
        if(TextUtils.isEmpty(routeUrl) && TextUtils.isEmpty(blue)){
            CommonMonitor.getInstance().reportErrorMsg(LogBuilder("ewallet","ewallet_jump_error",
                ExtraParams2(currentPageId)), null, null)
        }
        if (eWalletExp != null && eWalletExp.isHit && versionState == "v2") {
            if (!TextUtils.isEmpty(routeUrl)) {
                // The router URL takes precedence over `blue`; click tracking runs in the router's
                // completion callback.
                DRouter.build(routeUrl).start(context) { result ->
                    OmegaUtil.trackCard99Click(versionState, currentPageId, result.g(), routeUrl)
                }
            } else if (!TextUtils.isEmpty(blue)) {
                WebUtils.openWebView(context, blue, false)
                // The web path tracks with a fixed 1 and the `blue` URL.
                OmegaUtil.trackCard99Click(versionState, currentPageId, 1,blue)
            }
            return true
        }
        return false
    }

}
