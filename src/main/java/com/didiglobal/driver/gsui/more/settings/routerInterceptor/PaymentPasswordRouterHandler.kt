/*
 * Starts the pay-secure flow named by the request's payment_password_scene value. "CHANGE" and
 * "SETTING" both record a click event and call PaySecureDispatcher.handle, with 3 and 1 as the
 * first argument. Any other value, a missing key included, does nothing.
 */
package com.didiglobal.driver.gsui.more.settings.routerInterceptor

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.gsui.more.settings.SettingsMenuPresenter
import com.didiglobal.driver.gsui.paysecure.PaySecureDispatcher
import com.didiglobal.driver.util.OmegaUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PaymentPasswordRouterHandler : c {
    companion object {}
    override fun handle(request: i, result: j) {
        val sceneStr = request.a.getString("payment_password_scene") ?: ""
        if (sceneStr == "CHANGE"){
            OmegaUtil.trackFintechSettingPasswordClick(sceneStr)
            PaySecureDispatcher().handle(3,sceneStr,null,null,"0",null)
        } else if (sceneStr == "SETTING"){
            OmegaUtil.trackFintechSettingPasswordClick(sceneStr)
            // Only SETTING passes a callback. It posts the refresh event when the first element is
            // a JSONObject with result_code 1, and treats a non-JSON first element or a missing
            // code as 0.
            PaySecureDispatcher().handle(1,sceneStr,null,null,"0") { params ->
                try {
                    if (params.isNotEmpty()) {
                        val topResultJson = params[0] as? JSONObject
                        val resultCode = topResultJson?.optInt("result_code", 0) ?: 0
                        if (resultCode == 1) {
                            // 支付密码设置成功之后刷新个人中心页面
                            EventBus.getDefault().post(SettingsMenuPresenter.RefreshSettingEvent(true))
                        }
                    }
                } catch (e: Exception){}
            }

        }
    }
}
