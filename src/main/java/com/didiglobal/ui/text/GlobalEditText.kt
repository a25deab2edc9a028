/*
 * An edit text with the same typeface rules as the other text widgets. It keeps a font-style bit
 * mask and a system-font flag, and pushes both to GlobalTextHelper.applyFont after each change.
 * Construction reads the GlobalEditText styleable, where a preset style index takes priority over
 * the individual font attributes.
 */
package com.didiglobal.ui.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R

open class GlobalEditText @JvmOverloads constructor(_context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(_context, set, defStyleAttr) {

    private var fontStyle = 4

    private var fontMap = FontMaps.typeNoneMap()

    private var useSystemFont = false

    init {
        if (set == null) {
            ContextCompat.getColor(context.applicationContext, R.color.driver_color_common_medium_black)
        }
        val typedArray = context.obtainStyledAttributes(set, com.didiglobal.R.styleable.GlobalEditText)
        // -1 marks an absent preset; any other value must be a valid GlobalTextStyle index.
        val styleType = typedArray.getInt(0, -1)
        if (styleType != -1) {
            setGlobalTextStyle(styleType)
        } else {
            useSystemFont = typedArray.getBoolean(3, false)
            fontStyle = typedArray.getInt(1, 4)
            typedArray.getInt(2, 0)
            if (useSystemFont) {
                // Resets to the plain system typeface first; with the system font chosen,
                // applyFont then only adds the skew and fake bold flags for the style.
                super.setTypeface(null, Typeface.NORMAL)
            }
            updateTypeface()
        }
        typedArray.recycle()
    }

    fun setUseSystemFont(useSystemFont: Boolean) {
        if (useSystemFont == this.useSystemFont) {
            return
        }
        this.useSystemFont = useSystemFont
        if (useSystemFont) {
            // Without this reset, a previously loaded font file would stay in place, because
            // applyFont does not set a typeface on the system-font path.
            setTypeface(null, Typeface.NORMAL)
        }
        updateTypeface()
    }

    fun setFontStyle(fontStyle: Int) {
        this.fontStyle = fontStyle
        updateTypeface()
    }

    private fun setGlobalTextStyle(styleType: Int) {
        // Throws if styleType is outside GlobalTextStyle.values().
        setGlobalTextStyle(GlobalTextStyle.values()[styleType])
    }

    fun setFont(font: Int) {
        fontMap = GlobalTextHelper.getFontMap()
        updateTypeface()
    }

    fun setGlobalTextStyle(style: GlobalTextStyle) {
        setTextSize(style.fontSize)
        // A preset replaces fontStyle but leaves useSystemFont as it was.
        fontStyle = style.fontStyle
        updateTypeface()
    }

    private fun updateTypeface() {
        GlobalTextHelper.applyFont(this,fontStyle,useSystemFont)
    }
}
