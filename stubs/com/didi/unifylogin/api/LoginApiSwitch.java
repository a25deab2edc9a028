/*
 * Plain stand-in for the sign-in SDK's style switches (com.didi.unifylogin.api), the maker's sign-in
 * library, not rebuilt: this is the driver app, so the pages keep the driver style.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.base.model.FragmentMessenger;
public final class LoginApiSwitch {
    private LoginApiSwitch() {
    }

    public static boolean isPassengerStyle() {
        return false;
    }

    /** The texts of a flow's pages (the stand-in holds none: the pages keep their own). */
    public static LoginApiSwitch of(FragmentMessenger messenger) {
        return new LoginApiSwitch();
    }

    public String getChangePhoneTitle(android.content.Context context) {
        return null;
    }

    public String getChangePhoneSubTitle(android.content.Context context) {
        return null;
    }

    public String getOldPhone(android.content.Context context) {
        return null;
    }

    public String getVerifyCodeTitle(android.content.Context context) {
        return null;
    }


    public static boolean isPasswordEncryptEnabled() {
        return false;
    }


    public static boolean isCodeLoginEnabled() {
        return false;
    }


    public static boolean isEncryptEnabled() {
        return false;
    }


    public static boolean isRetrieveHidden() {
        return false;
    }


    public static boolean isDefaultLawChecked() {
        return false;
    }


    /** The terms line under the phone field: the text that the app sets in LoginApiConfig's page settings. */
    public static String getLawText() {
        return LoginApiConfig.getUiConfig().lawText;
    }

}
