package com.didiglobal.dynamicstring.c

import java.util.Locale

/**
 * Where the dynamic strings of each locale are kept, by resource entry name.
 */
interface StringRepository {

    /** Replaces the strings held for locale with these. */
    fun saveStrings(locale: Locale, strings: Map<String, CharSequence>)

    fun getString(locale: Locale, key: String): CharSequence?

    fun getStrings(locale: Locale): Map<String, CharSequence>
}
