package com.google.android.libraries.navigation.internal.ig;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): an event of the navigation service (the navigation state changed). */
public class a_2 {
}
