/*
 * Registers a LoginService whose release and logout hooks reset the TTS chance configuration:
 * release always passes false, and logout passes true only when the account changes.
 */
package com.didiglobal.biz.broadorder.login

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.service_api.login.LoginService
import com.didiglobal.service_api.model.NLoginResponse
import com.garvidor.didi.tnet.ResponseListener

@AutoRegister
class LoginHandler : LoginService {
    override fun init() {
    }

    override fun login(
        username: String,
        password: String,
        country: Int,
        language: String,
        loginType: Int,
        callback: ResponseListener<NLoginResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun release() {
        TtsChanceConfig.INSTANCE.resetIfNeeded(false)
    }

    override fun logout(value: String) {
        val lastInfo = ImConfigPreferences.getInstance()
        //账号变更
        if (value != lastInfo.driverPhone)
            TtsChanceConfig.INSTANCE.resetIfNeeded(true)

    }
}
