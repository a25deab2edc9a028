/*
 * Answers the platform-language query with LanguageManager's current language, read from the
 * singleton on each call rather than cached.
 */
package com.didiglobal.biz_flutter.channel.modules.language.handler

import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.driver_uni_business.language.LanguageApi

class LanguageHandlerImpl: LanguageApi {
    override fun getPlatformLanguage(): String = LanguageManager.getInstance().currentLanguage
}
