/*
 * Stand-in for the sign-in SDK's text hook (com.didi.unifylogin.api), the maker's library, not
 * rebuilt: texts of its pages that the app supplies.
 */
package com.didi.unifylogin.api;

import android.content.Context;

public interface LoginTextProvider {
    String getPasswordSubTitle(Context context);
}
