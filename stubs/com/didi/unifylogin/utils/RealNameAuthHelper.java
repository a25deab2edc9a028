/*
 * Plain stand-in for the sign-in SDK's RealNameAuthHelper (com.didi.unifylogin.utils), the maker's
 * sign-in library, not rebuilt: the real-name check's page is the sign-in service's, not in this
 * build, so nothing opens.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;

public class RealNameAuthHelper {

    public static void open(Activity activity, String ticket) {
    }
}
