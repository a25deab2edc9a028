/*
 * Plain stand-in for the sign-in SDK's CertificationUtils (com.didi.unifylogin.utils), the maker's
 * sign-in library, not rebuilt: the identity check's page is the sign-in service's, not in this
 * build, so nothing opens.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;

public class CertificationUtils {

    public static void startCertification(Activity activity, String message, String ticket, String code, String token) {
    }
}
