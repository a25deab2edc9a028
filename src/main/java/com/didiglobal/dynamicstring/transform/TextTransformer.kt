/*
 * Sets a text view's text and hint again from the resource ids its layout gave; an attribute
 * written as a literal string has no id and stays untouched.
 */
package com.didiglobal.dynamicstring.transform

import android.util.AttributeSet
import android.widget.TextView

/**
 * A text view's text and hint.
 */
object TextTransformer : ViewTransformer<TextView> {

    override fun targetClass(): Class<TextView> = TextView::class.java

    override fun parseAttributes(view: TextView, attrs: AttributeSet): Map<String, Int> =
            resourceAttributes(attrs, "text", "hint")

    override fun applyAttributes(view: TextView, attrIds: Map<String, Int>) {
        attrIds["text"]?.let { view.text = view.resources.getText(it) }
        attrIds["hint"]?.let { view.hint = view.resources.getText(it) }
    }
}
