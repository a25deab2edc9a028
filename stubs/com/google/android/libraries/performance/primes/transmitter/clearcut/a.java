package com.google.android.libraries.performance.primes.transmitter.clearcut;

import com.google.android.libraries.navigation.internal.adh.at;

/** Stand-in for the performance library bundled in the Google Navigation SDK (obfuscated; no registry serves it): a message type's extension, as the extension registry hands it out. */
public final class a {
    public static final at.e<?, ?> h = new at.e<>();
}
