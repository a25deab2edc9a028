/*
 * Asks a StringsLoader for the current locale's strings and stores whatever map its callback
 * delivers in the StringRepository.
 */
package com.didiglobal.dynamicstring.loader

import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.c.StringRepository

/**
 * String加载操作
 *
 */
internal class StringsLoadTask(
        private val stringsLoader: StringsLoader,
        private val stringRepository: StringRepository
) {

    /**
     * load string
     */
    fun load() {
        // Read once, so the strings are saved under the locale that was requested even if
        // currentLocale changes before onLoaded runs.
        val locale = DynamicString.currentLocale
        stringsLoader.load(locale, object : StringsLoader.Callback {
            override fun onLoaded(strings: Map<String, CharSequence>) {
                stringRepository.saveStrings(locale, strings)
            }
        })
    }
}
