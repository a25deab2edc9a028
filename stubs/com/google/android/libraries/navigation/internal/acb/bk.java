package com.google.android.libraries.navigation.internal.acb;

import com.google.android.libraries.navigation.internal.adh.at;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a message type's extensions, as the extension registry hands them out. */
public final class bk {
    public static final at.e<?, ?> a = new at.e<>();
    public static final at.e<?, ?> b = new at.e<>();
    public static final at.e<?, ?> c = new at.e<>();
    public static final at.e<?, ?> d = new at.e<>();
    public static final at.e<?, ?> e = new at.e<>();
    public static final at.e<?, ?> f = new at.e<>();
    public static final at.e<?, ?> g = new at.e<>();
}
