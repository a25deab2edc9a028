/*
 * A text view with the typeface rules shared by the other text widgets. It keeps a font-style bit
 * mask and a system-font flag, and hands both to GlobalTextHelper.applyFont whenever either
 * changes. Construction reads the GlobalTextView styleable and prefers a preset style index. A
 * default text colour is applied only when the view is created without attributes. It also reports
 * presses made while it is disabled, and switches text colour for night mode.
 */
package com.didiglobal.ui.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R

open class GlobalTextView @JvmOverloads constructor(_context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatTextView(_context, set, defStyleAttr) {

    var disableClickListener:OnClickListener? = null

    private var fontStyle = 4

    private var fontMap = FontMaps.typeNoneMap()

    private var useSystemFont = false

    init {
        if (set == null) {
            // Only views created in code get this colour; views inflated from XML keep the colour
            // their attributes give.
            super.setTextColor(ContextCompat.getColor(context.applicationContext, R.color.driver_color_common_medium_black))
        }
        val typedArray = context.obtainStyledAttributes(set, com.didiglobal.R.styleable.GlobalTextView)
        // -1 means no preset; any other value must index GlobalTextStyle.values() or construction
        // throws.
        val styleType = typedArray.getInt(0, -1)
        if (styleType != -1) {
            setGlobalTextStyle(styleType)
        } else {
            useSystemFont = typedArray.getBoolean(3, false)
            fontStyle = typedArray.getInt(1, 4)
            typedArray.getInt(2, 0)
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
            // Clears any file font already set, because applyFont changes only paint flags when
            // the system font is used.
            setTypeface(null, Typeface.NORMAL)
        }
        updateTypeface()
    }

    fun setFontStyle(fontStyle: Int) {
        this.fontStyle = fontStyle
        updateTypeface()
    }

    private fun setGlobalTextStyle(styleType: Int) {
        setGlobalTextStyle(GlobalTextStyle.values()[styleType])
    }

    fun setFont(font: Int) {
        updateTypeface()
    }

    fun setGlobalTextStyle(style: GlobalTextStyle) {
        setTextSize(style.fontSize)
        // A preset replaces fontStyle but keeps the current system-font choice.
        fontStyle = style.fontStyle
        updateTypeface()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A disabled view notifies disableClickListener once per tap, at ACTION_DOWN; super still
        // handles the event.
        if (event != null && event.action == MotionEvent.ACTION_DOWN && !isEnabled) {
            disableClickListener?.onClick(this)
        }
        return super.onTouchEvent(event)
    }

    private fun updateTypeface() {
        GlobalTextHelper.applyFont(this,fontStyle,useSystemFont)
    }

    fun setNightMode(nightMode: Boolean) {
        // Only the text colour changes; typeface and style are left as they are.
        if(nightMode) {
            setTextColor(this.resources.getColor(R.color.driver_color_common_light_gray))
        } else {
            setTextColor(this.resources.getColor(R.color.driver_color_common_medium_black))
        }
    }
}
