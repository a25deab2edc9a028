/*
 * Adapts the AppsFlyer SDK to the TrackingBridge and SdkBridge interfaces and is annotated for
 * automatic registration. Initialisation, debug mode and the customer-id upload go through the
 * DDAppFlyerLib wrapper, using its delayed calls where there are any. Start, event logging and UID
 * lookup call the AppsFlyerLib singleton directly.
 */
package com.didiglobal.driver

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.TrackingBridge
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.ms.appflyer.DDAppFlyerLib
import com.didiglobal.service_api.bridge.SdkBridge

@AutoRegister
class AppsFlyerHelper : TrackingBridge, SdkBridge {
    override fun init(application: Application, appId: String?) {
        DDAppFlyerLib.delayInit(application, appId)
    }

    override fun setDebugMode(isDebug: Boolean) {
        DDAppFlyerLib.setDebuggable(isDebug)
    }

    override fun bindContext(ctx: Context) {
        AppsFlyerLib.getInstance().start(ctx)
    }

    /**
     * Despite its name, this returns the AppsFlyer UID. The UID is looked up twice, and a null
     * result becomes an empty string.
     */
    override fun getSdkVersion(ctx: Context): String {
        return if (AppsFlyerLib.getInstance().getAppsFlyerUID(ctx) != null){
            AppsFlyerLib.getInstance().getAppsFlyerUID(ctx)!!
        }else{
            ""
        }
    }

    /**
     * params is forwarded unchanged and may be null.
     */
    override fun trackEvent(context: Context, eventName: String, params: Map<String, Any>?) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, params)
    }

    override fun setup(application: Application, customerUserId: String?) {
        DDAppFlyerLib.delayUploadCustomerId(application, customerUserId)
    }

    /**
     * Performs the same lookup as getSdkVersion but takes the context from DriverApplication, so
     * callers need not supply one.
     */
    override fun getAppsFlyerUid(): String {
        return if (AppsFlyerLib.getInstance().getAppsFlyerUID(DriverApplication.getInstance().applicationContext) != null){
            AppsFlyerLib.getInstance().getAppsFlyerUID(DriverApplication.getInstance().applicationContext)!!
        }else{
            ""
        }
    }
}
