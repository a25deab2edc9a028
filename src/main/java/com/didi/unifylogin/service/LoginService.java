/*
 * Login entry contract with two ways to start login, each taking its own empty listener or
 * callback marker type.
 */
package com.didi.unifylogin.service;

import android.app.Activity;
import android.content.Context;

public interface LoginService {

    /**
     * Declares no methods, so any object can serve as a listener type here.
     */
    interface LoginListener {

    }

    interface LoginCallback {

    }

    void openLogin(Context context, LoginListener listener);

    void launchLogin(Activity activity, String phone, LoginCallback callback);
}
