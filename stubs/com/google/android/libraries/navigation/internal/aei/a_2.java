package com.google.android.libraries.navigation.internal.aei;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a provider of a value. */
public interface a_2<T> {
    T a();
}
