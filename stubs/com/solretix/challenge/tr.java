/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's logger (com.solretix, outside code that no registry serves), as its
 * challenge screen's pieces call it: the shared instance, b(tag, message, error) to the system log.
 */
package com.solretix.challenge;

import android.util.Log;

final class tr {
    private static final tr INSTANCE = new tr();

    static tr a() {
        return INSTANCE;
    }

    void b(String tag, String message, Throwable error) {
        Log.i(tag, message, error);
    }
}
