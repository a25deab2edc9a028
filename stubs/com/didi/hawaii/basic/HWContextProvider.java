package com.didi.hawaii.basic;

import android.content.Context;

import com.fenrano.navigation.utils.AppContextHolder;

/**
 * Stand-in for the navigation SDK's context holder (outside code that no registry serves): the
 * application context that the navigation keeps in AppContextHolder when a session starts.
 */
public final class HWContextProvider {
    private HWContextProvider() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
