package com.google.android.libraries.navigation.internal.ct;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): restore notifications: shows that a navigation can be restored, or clears it. */
public final class a_2 {
    private a_2() {
    }

    /** Clears what tells of a restorable navigation. */
    public static void a(b store) {
    }

    /** Tells that the directions can be restored. */
    public static void a(com.google.android.libraries.navigation.internal.cr.b.c directions, b store) {
    }
}
