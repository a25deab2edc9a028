/*
 * A button that chooses its typeface through GlobalTextHelper from two inputs: a font-style bit
 * mask and a system-font switch. At construction it reads the GlobalTextView styleable. A preset
 * style index sets the text size and style together; without one, the system-font flag and the
 * style bits are read separately. Each setter stores its field and then calls updateTypeface, so
 * the helper always gets the current pair. Touch handling adds a callback for presses on a
 * disabled button.
 */
package com.didiglobal.ui.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R

open class GlobalBaseButton @JvmOverloads constructor(_context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(_context, set, defStyleAttr) {

    private var useSystemFont = false

    /**
     * Bit mask of weight and italic flags with the meanings listed in
     * GlobalTextHelper.parseFontStyle; 4 is regular.
     */
    private var fontStyle = 4

    /**
     * Called from onTouchEvent when a press starts while the button is disabled.
     */
    var disableClickListener:OnClickListener? = null

    init {
        if (set == null) {
            ContextCompat.getColor(context.applicationContext, R.color.driver_color_common_medium_black)
        }
        val typedArray = context.obtainStyledAttributes(set, com.didiglobal.R.styleable.GlobalTextView)
        // Index 0 holds the preset style, and -1 means the attribute is absent. Any other value
        // indexes GlobalTextStyle.values(), so it must be in range.
        val styleType = typedArray.getInt(0, -1)
        if (styleType != -1) {
            setGlobalTextStyle(styleType)
        } else {
            useSystemFont = typedArray.getBoolean(3, false)
            if (useSystemFont) {
                // Drops any typeface set by the theme or XML, so applyFont only has to add skew
                // and fake bold.
                setTypeface(null, Typeface.NORMAL)
            }
            fontStyle = typedArray.getInt(1, 4)
            setFont(typedArray.getInt(2, 0))
        }
        typedArray.recycle()
    }

    fun setUseSystemFont(useSystemFont: Boolean) {
        // Returns early when nothing changes, which skips the typeface reload.
        if (useSystemFont == this.useSystemFont) {
            return
        }
        this.useSystemFont = useSystemFont
        if (useSystemFont) {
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
        fontStyle = style.fontStyle
        updateTypeface()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the initial press fires the callback, so one tap calls it once; the event still
        // reaches super unchanged.
        if (event != null && event.action == MotionEvent.ACTION_DOWN && !isEnabled) {
            disableClickListener?.onClick(this)
        }
        return super.onTouchEvent(event)
    }

    override fun setBackgroundResource(resId: Int) {
        // A resId of 0 clears the background instead of being looked up.
        background = if (resId == 0) null else ContextCompat.getDrawable(context.applicationContext, resId)
    }

    private fun updateTypeface() {
        GlobalTextHelper.applyFont(this,fontStyle,useSystemFont)
    }
}
