package com.didiglobal.dynamicstring.locale

import java.util.Locale

/**
 * Tells DynamicString the locale the app shows now.
 */
interface LocaleProvider {
    fun getLocale(): Locale
}
