package com.didiglobal.dynamicstring.locale

import java.util.Locale

/**
 * Format the locale as string of `"XX-YY"` like rules
 */
fun Locale.formatLocaleTag(): String {
    val lang = language
    val country = this.country
    // For example, Locale("pt", "BR") gives "pt-BR", and Locale("pt") gives "pt".
    return if (country.isNotEmpty()) {
        lang + "-" + country.uppercase(this)
    } else lang
}
