/*
 * Plain stand-in for the sign-in SDK's style switches (com.didi.unifylogin.api), the maker's sign-in
 * library, not rebuilt: this is the driver app, so the pages keep the driver style.
 */
package com.didi.unifylogin.api;

public final class LoginApiSwitch {
    private LoginApiSwitch() {
    }

    public static boolean isPassengerStyle() {
        return false;
    }
}
