/*
 * Singleton that forwards every LoginService call to the implementation ServiceFactory loads in
 * the private constructor. Holder delays that lookup until the first getInstance call and runs it
 * only once. Each method checks the stored service for null first, so when none was loaded the
 * calls degrade rather than fail.
 */
package com.didiglobal.driver.core.services;

import android.content.Context;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.services.ServiceFactory;

public final class LoginServiceProxy implements LoginService {

    public static final LoginServiceProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * This is fixed at construction and is the only target of every forwarded call.
     */
    private final LoginService service;

    private LoginServiceProxy() {
        service = ServiceFactory.load(LoginService.class).get();
    }

    @Override
    public final boolean isLoggedIn() {
        // The boolean queries return false when no service was loaded, so the result then reads as
        // not logged in or not supported.
        return service != null && service.isLoggedIn();
    }

    @Override
    public final void startLogin(Context context, boolean isFirstInit) {
        // The void methods drop the call when no service was loaded. In that case, any
        // LoginCallback or JsCallback passed in is never handed on.
        if (service != null) {
            service.startLogin(context, isFirstInit);
        }
    }

    @Override
    public final boolean isSupported(int nationType) {
        return service != null && service.isSupported(nationType);
    }

    @Override
    public final void onAccountChanged(String token) {
        if (service != null) {
            service.onAccountChanged(token);
        }
    }

    @Override
    public final void onEventCode(String eventType, int code) {
        if (service != null) {
            service.onEventCode(eventType, code);
        }
    }

    @Override
    public final void invokeWebCallback(String eventType, int code, JsCallback callback) {
        if (service != null) {
            service.invokeWebCallback(eventType, code, callback);
        }
    }

    @Override
    public final void loginWithPhone(String numberKey, String number, LoginListeners.LoginCallback listener) {
        if (service != null) {
            service.loginWithPhone(numberKey, number, listener);
        }
    }

    @Override
    public final void loginWithCode(String numberKey, int triggerLogin, String code, LoginListeners.LoginCallback listener) {
        if (service != null) {
            service.loginWithCode(numberKey, triggerLogin, code, listener);
        }
    }

    private static final class Holder {

        static final LoginServiceProxy INSTANCE = new LoginServiceProxy();
    }
}
