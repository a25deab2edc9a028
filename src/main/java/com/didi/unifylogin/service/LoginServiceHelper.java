/*
 * Static helpers that look up LoginService through ServiceFactory on every call, without caching,
 * and forward to it. Each returns true when a service was found and the call was delegated, and
 * false when no implementation is registered.
 */
package com.didi.unifylogin.service;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

public class LoginServiceHelper {

    /**
     * A false result means openLogin was never called, so the listener will not be used.
     */
    public static boolean tryOpenLogin(Context context, LoginService.LoginListener listener) {
        LoginService service = ServiceFactory.getService(LoginService.class).get();
        if (service != null) {
            service.openLogin(context, listener);
            return true;
        }
        return false;
    }

    /**
     * Same lookup as tryOpenLogin; the phone value is passed through unchanged to launchLogin.
     */
    public static boolean tryLaunchLogin(Activity activity, String phone, LoginService.LoginCallback callback) {
        LoginService service = ServiceFactory.getService(LoginService.class).get();
        if (service != null) {
            service.launchLogin(activity, phone, callback);
            return true;
        }
        return false;
    }

}
