package com.google.android.libraries.navigation.internal.px;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the keys of the navigation settings. */
public final class y {
    public static final y J = new y("radio_types");

    public final String name;

    private y(String name) {
        this.name = name;
    }
}
