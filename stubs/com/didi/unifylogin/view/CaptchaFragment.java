/*
 * Plain stand-in for the sign-in SDK's CaptchaFragment (com.didi.unifylogin.view), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view;

public class CaptchaFragment {

    public static boolean isShowing;

}
