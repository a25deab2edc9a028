package com.google.android.libraries.navigation.internal.adh;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): message helpers; e is an extension of a message type. */
public final class at {
    private at() {
    }

    /** An extension: a field of the extended message type CT, of type T. */
    public static final class e<CT, T> {
    }
}
