// Stand-in for the null helpers of the maker's Kotlin extensions library (not served).
@file:JvmName("NoNullUtilKt")

package com.didiglobal.kotlinext.util

/** The text, or an empty one for null. */
fun noNull(text: String?): String = text ?: ""
