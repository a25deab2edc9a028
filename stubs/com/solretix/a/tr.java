/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's logger (com.solretix, outside code that no registry serves), as its
 * look applier calls it: the shared instance, a(code, message, error) to the system log.
 */
package com.solretix.a;

import android.util.Log;

final class tr {
    private static final tr INSTANCE = new tr();

    static tr a() {
        return INSTANCE;
    }

    void a(String code, String message, Throwable error) {
        Log.e("3DS " + code, message, error);
    }
}
