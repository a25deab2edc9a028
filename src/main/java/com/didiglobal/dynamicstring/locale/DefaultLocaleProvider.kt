/*
 * Returns the JVM default Locale; DynamicString starts with it until init supplies another
 * provider.
 */
package com.didiglobal.dynamicstring.locale

import java.util.Locale

/**
 * Default system locale provider
 */
object DefaultLocaleProvider : LocaleProvider {
    override fun getLocale(): Locale {
        return Locale.getDefault()
    }
}
