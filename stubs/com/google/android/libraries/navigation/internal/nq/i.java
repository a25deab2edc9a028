package com.google.android.libraries.navigation.internal.nq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the keys of the navigation preferences. */
public final class i {
    public static final i aF = new i("restore_update_pending");
    public static final i aH = new i("navigation_service_running");
    public static final i aI = new i("restore_directions_time");

    public final String name;

    private i(String name) {
        this.name = name;
    }
}
