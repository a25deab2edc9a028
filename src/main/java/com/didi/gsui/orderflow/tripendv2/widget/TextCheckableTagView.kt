/*
 * A button-style tag that keeps its own checked flag and adds state_checked to its drawable state,
 * so state-based drawables and text colours follow it. The constructor fixes text size, padding,
 * two-line ellipsis and a colour list. Changing the checked state refreshes the drawable state and
 * switches the font style.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalBaseButton

/**
 * 选择标签的view
 */
class TextCheckableTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : GlobalBaseButton(context, attrs, defStyle), Checkable {

    private var checked: Boolean = false
    /**
     * This one-state array is merged into the drawable state while the tag is checked.
     */
    private val checkedState = intArrayOf(android.R.attr.state_checked)
    private var checkedChangeListener: ((Boolean) -> Unit)? = null


    init {
        this.setMaxLines(2)
        this.setEllipsize(TextUtils.TruncateAt.END)
        this.setTextSize(14f)
        this.setGravity(Gravity.CENTER)
        // Converts 16dp and 9dp into pixels for the current screen density.
        val horizontalPadding = DensityUtils.dp2px(context, 16)
        val verticalPadding = DensityUtils.dp2px(context, 9)
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        this.setTextColor(resources.getColorStateList(R.color.trip_end_v2_star_tag_text_color))
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that merging state_checked fits in the returned array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedState)
        }
        return drawableState
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    /**
     * Acts only on a real change, so the redraw, the callback and the font update do not repeat
     * when the value is the same.
     */
    override fun setChecked(checked: Boolean) {
        if (isChecked() != checked) {
            this.checked = checked
            refreshDrawableState()
            checkedChangeListener?.invoke(checked)
            // 选中时加粗字体
            if (checked) {
                setFontStyle(8)
            } else {
                setFontStyle(4)
            }
        }
    }
}
