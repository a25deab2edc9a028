/*
 * Plain stand-in for the sign-in SDK's LocaleHolder (com.didi.unifylogin.base.config), the maker's
 * sign-in library, not rebuilt: the requests' language settings.
 */
package com.didi.unifylogin.base.config;

import com.didi.unifylogin.base.net.LoginNetConfig;

public class LocaleHolder {
    private static final LoginNetConfig CONFIG = new LoginNetConfig();

    public static LoginNetConfig getNetConfig() {
        return CONFIG;
    }
}
