/*
 * Decides whether a hybrid URL may be loaded, using one shared instance and a black_list string
 * from an Apollo experiment.
 */
package com.didiglobal.driver.core.sdk.hybrid

import android.text.TextUtils
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.driver.util.UrlUtils

class HybridUrlFilter {

    companion object {

        @JvmStatic
        val instance = HybridUrlFilter()
    }

    private val experimentName = "hybrid_url_filter_rule_brazil_driver_exp"

    private val blackListKey = "black_list"

    fun isUrlAllowed(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val urlParts = UrlUtils.getUrlParts(url)
        if (urlParts.isEmpty()) {
            return false
        }
        val experiment = ApolloSdk.getToggle(experimentName, false)
        // A URL is rejected only when the experiment is allowed and its black_list text contains
        // the extracted URL parts as a substring. Empty URLs or empty parts were already rejected
        // above.
        if (experiment.allow()
                && (experiment.experiment.getParam(blackListKey, "") as String)
                        .contains(urlParts)) {
            return false
        }
        return true
    }
}
