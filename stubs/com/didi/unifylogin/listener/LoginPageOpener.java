/*
 * Stand-in for the maker's sign-in SDK (not served, not rebuilt): the app's hook that shows the
 * sign-in page in its own way.
 */
package com.didi.unifylogin.listener;

import android.content.Context;

public interface LoginPageOpener {

    /** True when this opener showed the sign-in page; false leaves it to the SDK. */
    boolean openLoginPage(Context context);
}
