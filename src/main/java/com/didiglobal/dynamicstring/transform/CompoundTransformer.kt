/*
 * Re-applies a compound button's text from the layout's resource id, and for a ToggleButton or
 * Switch also its on and off texts; other compound buttons, such as checkboxes, ignore textOn and
 * textOff.
 */
package com.didiglobal.dynamicstring.transform

import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.ToggleButton

/**
 * A compound button's text, and the on and off texts of a toggle button or a switch.
 */
object CompoundTransformer : ViewTransformer<CompoundButton> {

    override fun targetClass(): Class<CompoundButton> = CompoundButton::class.java

    override fun parseAttributes(view: CompoundButton, attrs: AttributeSet): Map<String, Int> =
            resourceAttributes(attrs, "text", "textOn", "textOff")

    override fun applyAttributes(view: CompoundButton, attrIds: Map<String, Int>) {
        val res = view.resources
        attrIds["text"]?.let { view.text = res.getText(it) }
        // ToggleButton and Switch each declare their own textOn and textOff setters with no shared
        // type, so each needs its own branch.
        when (view) {
            is ToggleButton -> {
                attrIds["textOn"]?.let { view.textOn = res.getText(it) }
                attrIds["textOff"]?.let { view.textOff = res.getText(it) }
            }
            is Switch -> {
                attrIds["textOn"]?.let { view.textOn = res.getText(it) }
                attrIds["textOff"]?.let { view.textOff = res.getText(it) }
            }
        }
    }
}
