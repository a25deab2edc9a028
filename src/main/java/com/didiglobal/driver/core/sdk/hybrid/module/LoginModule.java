/*
 * Handles three web-page requests around sign-in: sign-out, registration success and
 * code-verification success. Sign-out and registration each pass a Bundle to the ActivityLifecycle
 * singleton. Sign-out sends a fixed reason string, and registration sends the token, uid, phone
 * and role read from the request. Code verification instead stores the session through
 * LoginManager and then calls register on FcmPushManager. Registration and code verification log
 * and then stop on null data, while sign-out still sends its bundle and only skips speech.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.os.Bundle;

import com.didi.onehybrid.b.i;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.sdk.login.LoginManager;

import org.json.JSONObject;

public class LoginModule extends AbstractHybridModule {

    public LoginModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    /**
     * 退出登录
     */
    @i(a = "exitLogin")
    public void signOut(JSONObject data, com.didi.onehybrid.b.c callback) {

        // Sign-out is signalled by a bundle holding only a fixed reason string, sent before any
        // speech or logging.
        Bundle outState = new Bundle();
        outState.putString("login_out_reason", "kickOffbyWeb");
        ActivityLifecycle.getInstance().onRestoreInstanceState(outState);

        // Speech is optional: null data speaks nothing, and a missing "tts" key yields optString's
        // empty string.
        if (data != null) {
            TtsManager.speakWithPriority(data.optString("tts"), Priority.ORDER);
        }

        DriverLogger.getInstance().logFile2(" Web -->JavascriptBridge = exitLogin");
        DriverLogger.getInstance().d4(" Web -->JavascriptBridge = exitLogin");
    }

    /**
     * 注册成功
     */
    @i(a = "registSuccess")
    public void registSuccess(JSONObject data, com.didi.onehybrid.b.c callback) {
        String token;
        String uid;
        String globalPhone;
        int role;

        DriverLogger.getInstance().logFile2(" Web -->JavascriptBridge = registSuccess");
        DriverLogger.getInstance().d4(" Web -->JavascriptBridge = registSuccess");
        if (data == null) {
            return;
        }

        data.optString("phone", "");
        // Missing keys fall back to empty strings and role to -1, so the bundle always carries all
        // four extras even for a partial payload.
        token = data.optString("token", "");
        uid = data.optString("uid", "");
        globalPhone = data.optString("global_phone", "");
        role = data.optInt("role", -1);

        Bundle outState = new Bundle();
        outState.putString("extra_token", token);
        outState.putString("extra_uid", uid);
        outState.putString("extra_global_phone", globalPhone);
        outState.putInt("extra_role", role);
        ActivityLifecycle.getInstance().onCreate(outState);
    }

    @i(a = "codeVerifySuccess")
    public void codeVerifySuccess(JSONObject data, com.didi.onehybrid.b.c callback) {
        String token;
        String uid;
        String globalPhone;
        DriverLogger.getInstance().logFile2(" Web -->JavascriptBridge = codeVerifySuccess");
        DriverLogger.getInstance().d4(" Web -->JavascriptBridge = codeVerifySuccess");
        if (data == null) {
            return;
        }

        token = data.optString("token", "");
        uid = data.optString("uid", "");
        globalPhone = data.optString("global_phone", "");

        // saveSession takes phone, token and uid in that order, which differs from the order they
        // are read above.
        LoginManager manager = LoginManager.getInstance();
        manager.saveSession(globalPhone, token, uid);

        // Push registration follows the session save on every non-null request, so it runs after
        // the new token and uid are stored.
        FcmPushManager.getInstance().register();

    }
}
