/*
 * Applies a font style, read from each view's XML attributes, to text widgets during layout
 * inflation. onCreateView swaps plain TextView, Button and EditText tags, plus one login button
 * class, for font-aware replacements and sets their style. decorateView covers views of those
 * kinds that are not already Global* types and applies the same style through GlobalTextHelper.
 * getFontStyle is the shared mapping from the XML option to a style value.
 */
package com.didiglobal.driver.core.support.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.didi.unifylogin.utils.customview.LoginNextButton
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.R
import com.didiglobal.font.iface.DecoratorFactory
import com.didiglobal.ui.text.GlobalBaseButton
import com.didiglobal.ui.text.GlobalEditText
import com.didiglobal.ui.text.GlobalTextHelper
import com.didiglobal.ui.text.GlobalTextView

@AutoRegister
class FontInflater : DecoratorFactory {

    override fun decorateView(parent: View?, view: View, name: String, context: Context, attrs: AttributeSet) {
        // && binds tighter than ||, so each type is paired with its Global* exclusion.
        // onCreateView already assigns fontStyle to those Global* types. All three types are
        // TextView subclasses, so view goes to applyFont as a TextView.
        if (view is TextView && view !is Button && view !is EditText && view !is GlobalTextView ||
            view is Button && view !is GlobalBaseButton ||
            view is EditText && view !is GlobalEditText
        ) {
            val fontStyle = getFontStyle(context, attrs)
            GlobalTextHelper.applyFont(view, fontStyle, false)
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // Delegates with a null parent. The four-argument version never reads parent, so both
        // overloads behave the same.
        return onCreateView(null, name, context, attrs)
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val fontStyle = getFontStyle(context, attrs)
        var view: View? = null

        // Names are matched exactly. Any other tag, including a fully qualified framework name,
        // gets null back.
        when (name) {
            "TextView" -> {
                val globalTextView = GlobalTextView(context, attrs)
                globalTextView.setFontStyle(fontStyle)
                view = globalTextView
            }
            "Button" -> {
                val gButton = GlobalBaseButton(context, attrs)
                gButton.setFontStyle(fontStyle)
                // This is set after construction, so it overrides any gravity given in the
                // button's XML.
                gButton.gravity = Gravity.CENTER
                view = gButton
            }
            "com.didi.unifylogin.utils.customview.LoginNextButton" -> {
                val loginNextButton = LoginNextButton(context, attrs)
                // LoginNextButton has no setFontStyle, so the font goes through the helper
                // instead.
                GlobalTextHelper.applyFont(loginNextButton, fontStyle, false)
                loginNextButton.gravity = Gravity.CENTER
                view = loginNextButton
            }
            "EditText" -> {
                val globalEditText = GlobalEditText(context, attrs)
                globalEditText.setFontStyle(fontStyle)
                // Both focus flags are forced on after construction, overriding any XML values.
                globalEditText.isFocusable = true
                globalEditText.isFocusableInTouchMode = true
                view = globalEditText
            }
        }

        return view
    }

    private fun getFontStyle(context: Context, set: AttributeSet): Int {
        // 先获取默认字体
        val typedArray = context.obtainStyledAttributes(set, R.styleable.text_view_attr_getter)
        val fontStyle: Int
        // Index 0 is the first attribute in R.styleable.text_view_attr_getter. When the attribute
        // is absent, 0 is returned and the else branch applies.
        val fontSelect = typedArray.getInt(0, 0)
        // 将 xml 中的字体选项映射为字体样式值
        when (fontSelect) {
            // Example: an XML option of 2 gives 132, and a missing option (0) gives 4.
            1 -> fontStyle = 32
            2 -> fontStyle = 132
            3 -> fontStyle = 160
            else -> fontStyle = 4
        }
        // The TypedArray is recycled before returning, because nothing reads it after the option
        // is taken.
        typedArray.recycle()
        return fontStyle
    }
}
