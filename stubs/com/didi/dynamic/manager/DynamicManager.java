/*
 * Stand-in for the maker's dynamic (hot patch) module manager (not served): a plain stand-in, as
 * for the hot patch SDK: there are no patches to apply here, so applyPatch only counts the
 * requests.
 */
package com.didi.dynamic.manager;

import android.content.Context;

public final class DynamicManager {

    private static DynamicManager instance;
    private int applyRequests;

    private DynamicManager() {
    }

    public static synchronized DynamicManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicManager();
        }
        return instance;
    }

    public synchronized void applyPatch() {
        applyRequests++;
    }

    public synchronized int getApplyRequests() {
        return applyRequests;
    }
}
