package com.google.android.libraries.navigation.internal.yx;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a multimap. */
public interface es<K, V> {
    java.util.List<V> get(K key);

    /** Builds a multimap. */
    interface b<K, V> {
        /** Puts a value under a key. */
        b<K, V> b(K key, V value);

        es<K, V> a();
    }
}
