/*
 * Plain stand-in for the sign-in SDK's e-mail check (com.didi.unifylogin.utils.email), the maker's
 * sign-in library, not rebuilt: an address of the usual form (the platform's e-mail pattern).
 */
package com.didi.unifylogin.utils.email;

import android.util.Patterns;

public class EmailUtils {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
