package com.google.android.libraries.navigation.internal.nq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the navigation preferences, kept in memory. */
public class d {
    private final java.util.Map<i, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

    public void b(i key, boolean value) {
        values.put(key, value);
    }

    public void b(i key, long value) {
        values.put(key, value);
    }

    /** Removes the value. */
    public void b(i key) {
        values.remove(key);
    }
}
