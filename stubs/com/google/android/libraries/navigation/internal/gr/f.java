package com.google.android.libraries.navigation.internal.gr;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the state of a navigation session. */
public class f {
}
