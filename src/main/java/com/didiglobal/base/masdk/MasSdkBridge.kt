/*
 * Adapts the Logger2 interface onto MASSDK. attach launches the SDK with the application, and
 * every other override passes its one value or map straight to a MASSDK setting or tracking call,
 * so the override names do not describe what gets configured. The lambda-taking setters get a
 * supplier that returns the argument captured at call time, not a live value.
 */
package com.didiglobal.base.masdk

import android.app.Application
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.mas.sdk.quality.init.MASSDK
import com.didichuxing.omega.sdk.common.OmegaConfig
import com.didiglobal.service_api.bridge.Logger2

@AutoRegister
class MasSdkBridge : Logger2 {
    override fun attach(application: Application) {
        MASSDK.launch(application)
    }

    override fun flush() {
        MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION)
    }

    override fun logCrash(apolloName: String) {
        MASSDK.initEventReduction(apolloName)
    }

    override fun logDebug(uid: String?) {
        // A null uid is captured as is, so the supplier returns null.
        MASSDK.setGetUid { uid }
    }

    override fun logError(deviceId: String?) {
        MASSDK.setGetDidiDeviceId { deviceId }
    }

    override fun logEvent(suuid: String?) {
        MASSDK.setGetDidiSuuid { suuid }
    }

    override fun logFields(events: Map<String, Any>) {
        MASSDK.trackHttpTransactionEvent(events)
    }

    override fun logInfo(host: String?) {
        MASSDK.setUploadHost(host)
    }

    override fun logVerbose(channel: String?) {
        MASSDK.setGetChannel{channel}
    }

    override fun logWarn(phone: String?) {
        MASSDK.setGetPhone { phone }
    }

    override fun setLevel(cityId: Int) {
        MASSDK.setGetCityId { cityId }
    }
}
