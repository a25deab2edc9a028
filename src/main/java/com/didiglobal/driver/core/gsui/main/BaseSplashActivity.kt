/*
 * Splash activity base that hides the title bar, registers a language provider with SdkConfig, and
 * can set up the SDK bridge service off the main thread. The bridge service is resolved from
 * ServiceFactory when the instance is constructed, before onCreate runs. getPageName hands initSdk
 * to ScheduleHelper, which reads the Omega ID and passes it to both the bridge setup and the
 * AppsFlyer start report.
 */
package com.didiglobal.driver.core.gsui.main

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import com.didichuxing.afanty.SdkConfig
import com.didichuxing.afanty.api.Providers
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.didichuxing.foundation.services.ServiceFactory
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.service_api.bridge.SdkBridge
import java.util.Locale

open class BaseSplashActivity : RawActivity() {

    private val service: SdkBridge = ServiceFactory.load(SdkBridge::class.java).get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleBar = false
        SdkConfig.setLanguageProvider(LocaleProvider())
    }

    /**
     * 在后台线程中用 Omega ID 初始化服务
     */
    fun getPageName() {
        val activity = this
        ScheduleHelper.getInstance().execute {
            initSdk(activity)
        }
    }

    private fun initSdk(activity: BaseSplashActivity) {
        // If reading the ID throws, an empty ID is used so setup and reporting still run.
        val omegaId: String? = try {
            OmegaSDK.getOmegaIdSafety()
        } catch (e: Exception) {
            ""
        }
        activity.service.setup(DriverApplication.getInstance(), omegaId)
        OmegaEventReporter.reportAppsFlyerTrackStart(omegaId)
    }

    private class LocaleProvider : Providers.LanguageProvider {

        override fun getLanguage(): String {
            // Android N added a locale list, and index 0 is the primary system locale; older
            // versions read the single locale field.
            val configuration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0]
            } else {
                Resources.getSystem().configuration.locale
            }
            val language = configuration.language
            val country = configuration.country.lowercase(Locale.getDefault())

            // Only Brazilian Portuguese and Mexican Spanish are mapped specially; any other
            // locale, e.g. fr-FR or pt-PT, yields en-US.
            return if ("pt" == language && "br" == country) {
                "pt-BR"
            } else if ("es" == language && "mx" == country) {
                "es-MX"
            } else {
                "en-US"
            }
        }
    }
}
