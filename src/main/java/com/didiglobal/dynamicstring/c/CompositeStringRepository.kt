/*
 * Pairs a cache repository with a persistent one: saves write to both, while reads come only from
 * the cache.
 */
package com.didiglobal.dynamicstring.c

import com.didiglobal.dynamicstring.DynamicString
import java.util.Locale

class CompositeStringRepository(cacheRepository: StringRepository, persistentRepository: StringRepository) : StringRepository {
    private val persistent: StringRepository = persistentRepository
    private val cache: StringRepository = cacheRepository

    /**
     * Preloads the cache with the persistent strings of the current locale only; other locales are
     * not preloaded, so reads for them see only what this instance saved to the cache.
     */
    init {
        val locale = DynamicString.currentLocale
        cache.saveStrings(locale, persistent.getStrings(locale))
    }


    override fun saveStrings(locale: Locale, strings: Map<String, CharSequence>) {
        cache.saveStrings(locale, strings)
        persistent.saveStrings(locale, strings)
    }

    override fun getString(locale: Locale, key: String): CharSequence? {
        return cache.getString(locale, key)
    }

    override fun getStrings(locale: Locale): Map<String, CharSequence> {
        return cache.getStrings(locale)
    }
}
