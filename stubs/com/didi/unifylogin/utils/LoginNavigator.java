/*
 * Plain stand-in for the sign-in SDK's page navigator (com.didi.unifylogin.utils), the maker's
 * sign-in library, not rebuilt: it would open the sign-in host at the flow's page; the host is not
 * in this build, so the flow's data is only kept as the current one.
 */
package com.didi.unifylogin.utils;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;

public final class LoginNavigator {
    private LoginNavigator() {
    }

    public static void navigate(Context context, FragmentMessenger messenger) {
        FragmentMessenger.setCurrent(messenger);
    }
}
