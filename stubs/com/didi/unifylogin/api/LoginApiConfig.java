/*
 * Plain stand-in for the settings of the maker's sign-in SDK (not served, not rebuilt): it keeps
 * the app's hooks that the SDK calls.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginPageOpener;

public final class LoginApiConfig {

    private static final LoginApiConfig INSTANCE = new LoginApiConfig();

    private LoginPageOpener loginPageOpener;

    public static LoginApiConfig getInstance() {
        return INSTANCE;
    }

    public void setLoginPageOpener(LoginPageOpener loginPageOpener) {
        this.loginPageOpener = loginPageOpener;
    }

    public LoginPageOpener getLoginPageOpener() {
        return loginPageOpener;
    }
}
