package com.google.android.libraries.navigation.internal.od;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the threads that work may run on. */
public enum ao {
    UI_THREAD, BACKGROUND_THREADPOOL
}
