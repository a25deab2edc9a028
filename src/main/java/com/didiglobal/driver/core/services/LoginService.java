/*
 * Declares the login operations: status and nation-support queries, starting login, account and
 * event-code notifications, a JsCallback hook, and the phone and code login steps that report
 * through LoginCallback. LoginServiceProxy forwards each of them.
 */
package com.didiglobal.driver.core.services;

import android.content.Context;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.unifylogin.listener.LoginListeners;

public interface LoginService {

    boolean isLoggedIn();

    void startLogin(Context context, boolean isFirstInit);

    boolean isSupported(int nationType);

    void onAccountChanged(String token);

    void onEventCode(String eventType, int code);

    void invokeWebCallback(String eventType, int code, JsCallback callback);

    void loginWithPhone(String numberKey, String number, LoginListeners.LoginCallback listener);

    void loginWithCode(String numberKey, int triggerLogin, String code, LoginListeners.LoginCallback listener);

}
