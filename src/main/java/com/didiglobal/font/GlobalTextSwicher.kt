/*
 * Keeps a TextSwitcher's text views styled: each time the switcher hands out its next view, a
 * TextView gets the shared FontApplier applied for its context before it is returned.
 */
package com.didiglobal.font

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView

class GlobalTextSwicher : TextSwitcher {
    constructor(context: Context?) : super(context)
    constructor(
        context: Context?,
        set: AttributeSet?
    ) : super(context, set)

    override fun getNextView(): View {
        val v = super.getNextView()
        if (v is TextView) {
            FontApplier.instance.applyTo(v.context, v)
        }
        return v
    }
}
