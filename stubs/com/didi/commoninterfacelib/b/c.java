/*
 * Stand-in for the status bar helper of the maker's common interface library (not served), under the
 * scrambled name the code uses: a(activity, darkIcons, colour) styles the status bar as WindowStyleUtil.
 */
package com.didi.commoninterfacelib.b;

import android.app.Activity;

import com.didi.commoninterfacelib.ui.WindowStyleUtil;

public final class c {

    private c() {
    }

    public static void a(Activity activity, boolean darkIcons, int statusBarColor) {
        WindowStyleUtil.apply(activity, darkIcons, statusBarColor);
    }
}
