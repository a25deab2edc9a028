/*
 * Stand-in for the sign-in SDK's text settings (com.didi.unifylogin.api), the maker's library, not
 * rebuilt: keeps the app's text provider.
 */
package com.didi.unifylogin.api;

public final class LoginTextConfig {
    private static LoginTextProvider textProvider;

    private LoginTextConfig() {
    }

    public static void setTextProvider(LoginTextProvider provider) {
        textProvider = provider;
    }

    public static LoginTextProvider getTextProvider() {
        return textProvider;
    }
}
