package com.google.android.libraries.navigation.internal.uk;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a part of the navigation service, told when the service starts (with its context) and stops. */
public interface a_2 {
    void a(d context);

    void a(boolean isServiceStop);
}
