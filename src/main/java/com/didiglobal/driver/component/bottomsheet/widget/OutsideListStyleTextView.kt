/*
 * A FrameLayout that inflates a layout holding a GlobalTextView and forwards text, colour and font
 * setters to that inner view, so callers can style it as if it were the text view itself.
 */
package com.didiglobal.driver.component.bottomsheet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView

class OutsideListStyleTextView : FrameLayout {
    private val textView: GlobalTextView

    init {
        // Inflating with this as root attaches the layout and returns this FrameLayout, so the
        // lookup searches the inflated children; init runs after the super constructor, so context
        // is already set.
        val content = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_outside_liststyle_textview_layout, this)
        textView = content.findViewById(R.id.textView)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setText(stringRes: Int) {
        textView.setText(stringRes)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setTextColor(colorInt: Int) {
        textView.setTextColor(colorInt)
    }

    fun setUseSystemFont(isUseSystemFont: Boolean) {
        textView.setUseSystemFont(isUseSystemFont)
    }

    fun setFont(fontFamily: Int) {
        textView.setFont(fontFamily)
    }

    fun setFontStyle(fontStyle: Int) {
        textView.setFontStyle(fontStyle)
    }

    fun setGlobalTextStyle(globalTextStyle: GlobalTextStyle) {
        textView.setGlobalTextStyle(globalTextStyle)
    }
}
