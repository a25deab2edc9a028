/*
 * Answers Flutter app-config requests with string values read from native singletons; the
 * help-center answer falls back to an empty string when its source returns null.
 */
package com.didiglobal.driver.gsui.fee.impl

import com.didichuxing.driver.sdk.app.AppConfig
import com.didiglobal.driver.driver_uni_business.api.appconfig.channel.AppConfigHandler
import com.didiglobal.service_api.bridge.SessionStatsWrapper

class FeeApiImpl: AppConfigHandler {
    override fun getHelpCenterH5Url(): String {
        return SessionStatsWrapper.getInstance().sessionKey ?: ""
    }

    override fun getFeeDetailH5Url(): String {
        return AppConfig.getInstance().feeDetailUrl
    }
}
