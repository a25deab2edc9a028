package com.google.android.libraries.navigation.internal.ct;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the restore store: the directions kept by kind. */
public class b {
    private final java.util.Map<c, com.google.android.libraries.navigation.internal.cr.b.c> stored = new java.util.concurrent.ConcurrentHashMap<>();

    public b(android.app.Application application, java.util.concurrent.Executor background, java.util.concurrent.Executor main) {
    }

    /** Keeps the directions. */
    public void a(c kind, com.google.android.libraries.navigation.internal.cr.b.c directions) {
        stored.put(kind, directions);
    }

    /** Drops the directions. */
    public void a(c kind) {
        stored.remove(kind);
    }
}
