/*
 * Holds strings in memory per locale. Each save replaces the locale's whole map with a copy, and
 * getStrings returns a new mutable copy, so callers cannot change stored data through either map.
 */
package com.didiglobal.dynamicstring.c

import java.util.LinkedHashMap
import java.util.Locale

class MemoryStringRepository : StringRepository {

    private val localeStrings = LinkedHashMap<Locale, Map<String, CharSequence>>()

    override fun saveStrings(locale: Locale, strings: Map<String, CharSequence>) {
        if (!localeStrings.containsKey(locale)) {
            localeStrings[locale] = LinkedHashMap()
        }
        localeStrings[locale] = LinkedHashMap(strings)
    }

    override fun getString(locale: Locale, key: String): CharSequence? {
        return localeStrings[locale]?.get(key)
    }

    override fun getStrings(locale: Locale): Map<String, CharSequence> {
        // A locale that was never saved gives an empty map.
        return localeStrings[locale]?.toMutableMap().orEmpty()
    }
}
