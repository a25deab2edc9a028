package com.google.android.libraries.navigation.internal.el;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a message type's extensions, as the extension registry hands them out. */
public final class at {
    public static final com.google.android.libraries.navigation.internal.adh.at.e<?, ?> a = new com.google.android.libraries.navigation.internal.adh.at.e<>();
    public static final com.google.android.libraries.navigation.internal.adh.at.e<?, ?> b = new com.google.android.libraries.navigation.internal.adh.at.e<>();
    public static final com.google.android.libraries.navigation.internal.adh.at.e<?, ?> c = new com.google.android.libraries.navigation.internal.adh.at.e<>();
    public static final com.google.android.libraries.navigation.internal.adh.at.e<?, ?> d = new com.google.android.libraries.navigation.internal.adh.at.e<>();
    public static final com.google.android.libraries.navigation.internal.adh.at.e<?, ?> e = new com.google.android.libraries.navigation.internal.adh.at.e<>();
}
