/*
 * A single-line, centred title chip that implements Checkable. setChecked stores the flag,
 * refreshes the drawable state so the colour-state-list text and the background can react to
 * state_checked, and switches the font style between two style codes.
 */
package com.didiglobal.driver.component.bottomsheet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat

import com.didiglobal.driver.au.R
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

class DemandCurveTitleView : GlobalTextView, Checkable {
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null
    private var checked = false
    private val checkedState = intArrayOf(android.R.attr.state_checked)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        maxLines = 1
        maxWidth = dpToPx(161F)
        height = dpToPx(28F)
        textSize = 14F
        gravity = Gravity.CENTER
        setTextColor(AppCompatResources.getColorStateList(context, R.color.home_bottomsheet_demand_curve_title_text_color))
        background = ResourcesCompat.getDrawable(resources, R.drawable.home_bottomsheet_demand_curve_title_item_bg, null)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_checked can be merged in when the view is checked.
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
        isChecked = !checked
    }

    override fun setChecked(checked: Boolean) {
        // Setting the current value again does nothing, so the drawable refresh, font change and
        // listener run only on a real change; toggle also goes through here.
        if (isChecked != checked) {
            this.checked = checked
            refreshDrawableState()

            if(checked) {
                setFont(0)
                setFontStyle(32)
            } else {
                setFont(0)
                setFontStyle(4)
            }

            onCheckedChangeListener?.invoke(checked)
        }
    }
}
