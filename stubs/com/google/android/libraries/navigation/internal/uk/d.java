package com.google.android.libraries.navigation.internal.uk;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the context that the navigation service hands its parts when it starts. */
public class d {
}
