/*
 * A LinearLayout that calls an optional callback after each of its own layout passes, once its
 * children have been positioned.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class LayoutListenLinearLayout : LinearLayout {
    var onLayoutListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    /**
     * Fires even when changed is false, so the callback runs on every pass, not only on size or
     * position changes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onLayoutListener?.invoke()
    }
}
