package com.google.android.libraries.navigation.internal.ec;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the navigation configuration. */
public class b {
    /** The restore settings. */
    public static class a_2 {
        /** Whether restored directions are built in the compact form. */
        public boolean d() {
            return false;
        }
    }

    private final a_2 restore = new a_2();

    public a_2 b() {
        return restore;
    }
}
