// Stand-in for the string helpers of the maker's Kotlin extensions library (not served by any
// registry): empty text for null, and the text of a label as a plain string.
package com.didiglobal.kotlinext

/** The string, or "" for null. */
fun String?.getOrEmpty(): String = this ?: ""

/** The string, or "" for null; for Java callers as StringExtKt.orEmpty. */
fun orEmpty(text: String?): String = text ?: ""

object StringExt {

    /** The label's text as a plain string. */
    @JvmStatic
    fun convert(label: CharSequence): String = label.toString()
}

/** The string, or "" for null. */
fun String?.safe(): String = this ?: ""
