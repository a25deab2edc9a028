/*
 * Plain stand-in for the sign-in SDK's request settings (com.didi.unifylogin.base.net), the maker's
 * sign-in library, not rebuilt: the language that the requests carry (the device's).
 */
package com.didi.unifylogin.base.net;

import java.util.Locale;

public class LoginNetConfig {

    public String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }
}
