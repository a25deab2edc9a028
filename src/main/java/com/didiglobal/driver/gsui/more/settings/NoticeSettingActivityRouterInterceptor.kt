/*
 * Route interceptor for the sound and notification settings screen. It opens the notice setting
 * page through PageOpenerWrapper only when the TTS shield switch and the Flutter sounds toggle are
 * both on, then calls b() on request.g(); if either is off it calls a() instead.
 */
package com.didiglobal.driver.gsui.more.settings

import com.didichuxing.driver.sdk.CountryUtils
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles
import com.didiglobal.driver.core.sdk.tts.shield.TtsShieldSwitch
import com.didiglobal.service_api.bridge.PageOpenerWrapper
import com.didi.drouter.router.d
import com.didi.drouter.router.i
import java.util.HashMap

/**
 * 声音设置/通知权限设置路由拦截器
 *
 */
class NoticeSettingActivityRouterInterceptor : d {

    override fun handle(request: i) {
        if (TtsShieldSwitch.isShieldEnabled()
                && FeatureToggles.getInstance().isFlutterSoundsEnabled) {
            val map = HashMap<String, Any>()
            if(CountryUtils.isCountry("huawei")) {
                // The flag is passed as the string "1" and is absent otherwise, so the map can be
                // empty.
                map["isHuawei"] =  "1"
            }
            PageOpenerWrapper.getInstance().openPageWithParams(request.d(), "/notice_setting_page", map)
            request.g().b()
        } else {
            request.g().a()
        }
    }
}
