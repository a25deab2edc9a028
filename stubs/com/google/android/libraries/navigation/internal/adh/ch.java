package com.google.android.libraries.navigation.internal.adh;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a message type that can carry extensions. */
public interface ch {
}
