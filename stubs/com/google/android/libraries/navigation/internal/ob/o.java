package com.google.android.libraries.navigation.internal.ob;

import com.google.android.libraries.navigation.internal.za.d;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): logs a message under a logger. */
public final class o {
    private o() {
    }

    public static void a(d logger, String message) {
        android.util.Log.w(logger.name, message);
    }
}
