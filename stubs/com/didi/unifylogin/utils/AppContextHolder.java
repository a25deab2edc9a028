/*
 * Plain stand-in for the context holder of the maker's sign-in SDK (not served, not rebuilt): it
 * keeps the context and the app's sign-in role and scene that init is given.
 */
package com.didi.unifylogin.utils;

import android.content.Context;

public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;
    private String role;
    private String scene;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String role, String scene) {
        this.context = context;
        this.role = role;
        this.scene = scene;
    }

    public Context getContext() {
        return context;
    }
}
