package com.google.android.libraries.navigation.internal.zn;

import com.google.android.libraries.navigation.internal.adh.at;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a message type's extensions, as the extension registry hands them out. */
public final class q {
    public static final at.e<?, ?> j = new at.e<>();
}
