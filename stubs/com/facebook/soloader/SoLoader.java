/*
 * Plain stand-in for Facebook's SoLoader. The library is served, but its init reads the app's
 * native library folder, which an app on the JVM under Robolectric doesn't have, and it fails
 * there; nor are there Android native libraries to load on this host. init keeps the context;
 * loadLibrary loads through the JVM as System.loadLibrary does.
 */
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {

    private static Context context;

    private SoLoader() {
    }

    public static void init(Context appContext, boolean nativeExopackage) {
        context = appContext.getApplicationContext();
    }

    public static boolean loadLibrary(String name) {
        System.loadLibrary(name);
        return true;
    }
}
