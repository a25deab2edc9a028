/*
 * Holds text content and a private weight, defaulting to empty and 1.
 */
package com.pribeno.diff_base.bean

class Snippet(
    val content: String = "",
    private var weight: Int = 1,
)
