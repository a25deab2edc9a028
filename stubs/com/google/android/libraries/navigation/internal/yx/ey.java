package com.google.android.libraries.navigation.internal.yx;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a multimap that keeps the values of a key in order. */
public class ey<K, V> implements es<K, V> {
    private final java.util.Map<K, java.util.List<V>> map = new java.util.LinkedHashMap<>();

    @Override
    public java.util.List<V> get(K key) {
        java.util.List<V> values = map.get(key);
        return values != null ? values : java.util.Collections.<V>emptyList();
    }

    public static class b<K, V> implements es.b<K, V> {
        private final ey<K, V> built = new ey<>();

        @Override
        public b<K, V> b(K key, V value) {
            built.map.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(value);
            return this;
        }

        @Override
        public ey<K, V> a() {
            return built;
        }
    }
}
