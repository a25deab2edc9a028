/*
 * Supplies the configuration that the offline package download SDK reads through DownloadConfig,
 * and is registered via @AutoRegister. Session tokens and the report toggle are read on each call,
 * so they follow the current session and Apollo state. Log output goes to DriverLogger. The app
 * key is chosen from the country, and the match adapter is ResourceMatcher.INSTANCE.
 */
package com.didiglobal.driver.core.resource

import android.app.Application
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.pkg.download.config.DownloadConfig
import com.didichuxing.pkg.download.http.IHttpAdapter
import com.didichuxing.pkg.download.log.Logger
import com.didichuxing.pkg.download.match.IMatchAdapter
import com.didichuxing.pkg.download.match.ResourceMatcher
import com.didiglobal.driver.core.support.apollo.ApolloToggles

@AutoRegister
class OfflinePkgConfig: DownloadConfig {
    /**
     * A single DriverLogger instance backs every Logger that getLogger returns.
     */
    private val sdkConfig = DriverLogger.getInstance()
    private val brazilPkgName = "brazildriver"
    private val latinPkgName = "zaldanix"
    private val ausPkgName = "ausdriver"

    override fun getApplication(): Application {
        return DriverApplication.getInstance().application
    }

    override fun getRefreshToken(): String? {
        return SessionInfo.getInstance().refreshToken
    }

    override fun getLogger(): Logger {
        // A new anonymous Logger is created on each call. Messages that carry a throwable go to
        // logError, and all other messages go to info.
        return object : Logger {
            override fun log(msg: String, throwable: Throwable?) {
                throwable?.let {
                    sdkConfig.logError("OfflinePkg", msg, throwable)
                }?: sdkConfig.info("OfflinePkg", msg)
            }
        }
    }

    override fun getAccessToken(): String? {
        return SessionInfo.getInstance().accessToken
    }

    override fun getAppKey(): String {
        // The checks run in order, with brazil tested first. A country that matches none of the
        // three, for example one that is not brazil, latin or australia, also gets brazilPkgName.
        return when {
            CountryUtils.isCountry("brazil") -> brazilPkgName
            CountryUtils.isCountry("latin") -> latinPkgName
            CountryUtils.isCountry("australia") -> ausPkgName
            else -> brazilPkgName
        }
    }

    override fun isReportEnabled(): Boolean {
        // This flag is read from ApolloToggles on every call rather than cached.
        return ApolloToggles.instance.needReport()
    }

    override fun getHttpAdapter(): IHttpAdapter? {
        return null
    }

    override fun getMatchAdapter(): IMatchAdapter? {
        return ResourceMatcher.INSTANCE
    }

    override fun isDebug(): Boolean {
        // Debug mode is reported as off regardless of the build type.
        return false
    }

    override fun getEnvironment(): Int? {
        return null
    }

    override fun getReleaseHost(): String {
        return "https://offline-pkg.service.example"
    }

    override fun getPreHost(): String {
        return "https://offline-pkg-pre.service.example"
    }

    override fun getDevHost(): String {
        return "https://offline-pkg-dev.service.example"
    }
}
