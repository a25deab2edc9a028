/*
 * Base for input strategies bound to one EditText: a subclass wires the field up in setup, and the
 * owning view passes the content-change callback, max value and focus changes to it through these
 * hooks.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2.view

import android.graphics.Rect
import android.widget.EditText

abstract class BillInputDelegate(private val editText: EditText) {
    private var contentChangeListener: (() -> Unit)? = null

    private var maxValue = 0.0
    fun getEditText(): EditText {
        return editText
    }

    fun setContentChangeListener(callback: (() -> Unit)?) {
        this.contentChangeListener = callback
    }

    fun getContentChangeListener(): (() -> Unit)? {
        return contentChangeListener
    }

    abstract fun setup()
    /**
     * Zero or negative values are ignored, so the last positive value, or the initial 0.0, is
     * kept.
     */
    open fun setMaxValue(value: Double) {
        if (value > 0) {
            maxValue = value
        }
    }

    open fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {

    }
}
