/*
 * Answers the about-page channel natively: it reports an app type code and the version name from
 * AppInfo2, and can start an activity for a fixed action.
 */
package com.didiglobal.biz_flutter.channel.app.info

import android.app.Activity
import android.content.Intent
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.driver_uni_business.api.about.channel.AboutUniHandler

class AppInfoHandler : AboutUniHandler {

    override fun triggerSystemEvent() {
        // Does nothing unless the Release_test_namespace toggle is enabled. The intent is limited
        // to this app's own package and is started from the current top activity.
        ApolloSdk.getNamespace("Release_test_namespace").apply {
            if (isEnabled()) {
                val activity: Activity = ActivityStackManager.getInstance().topActivity
                activity.apply {
                    val intent = Intent("com.didi.sdk.onehotpatch.debug")
                    intent.setPackage(packageName)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The appKey is compared ignoring case: "Brazil" gives "0", "AUSTRALIA" gives "2", and any
     * other key, null included, gives "1".
     */
    override fun getAppType() =
        when {
            "brazil".equals(AppInfo2.getInstance().appKey, true) -> "0"
            "australia".equals(AppInfo2.getInstance().appKey, true) -> "2"
            else -> "1"
        }

    override fun getAppVersion(): String = AppInfo2.getInstance().appVersionName
}
