package com.google.android.libraries.navigation.internal.za;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a logger named by its source path. */
public final class d {
    public final String name;

    private d(String name) {
        this.name = name;
    }

    public static d a(String name) {
        return new d(name);
    }
}
