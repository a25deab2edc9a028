/*
 * A text button that either paints its own rounded, rippling background from a solid color and
 * corner radius, or takes predefined text-color and background resources for one of four styles.
 * Built without XML attributes, it gets centered 18sp text, 20dp side padding and font settings;
 * built from XML, it reads a color and radius and generates its background. The flag colorSet
 * records which of the two background kinds is current, and setButtonRadius uses it to choose
 * between rebuilding the background and editing the radius of the existing resource drawable. Both
 * construction paths then enable uniform text autosizing from 8 to 18sp in 2sp steps.
 */
package com.didiglobal.ui.widget

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalBaseButton
import com.didiglobal.ui.utils.getDimensionFromAttr

/**
 * Global button widget.
 */
open class GlobalButton @JvmOverloads constructor(_context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GlobalBaseButton(_context, attrs, defStyleAttr) {

    /**
     * Fill color for the enabled state of the generated background; only createBackground reads
     * it.
     */
    @ColorInt
    private var buttonColor: Int = 0

    /**
     * Default radius comes from a theme attribute resolved through the application context; the
     * XML attribute or setButtonRadius overrides it.
     */
    private var cornerRadius: Float =
        context.applicationContext.getDimensionFromAttr(R.attr.global_driver_button_corner)

    /**
     * True while the background came from createBackground, false after setButtonStyle applied a
     * resource; setButtonRadius branches on it.
     */
    private var colorSet = false


    /**
     * Only the attrs == null branch sets gravity, size, padding and font; the XML branch leaves
     * those to the layout or style.
     */
    init {
        if (attrs == null) {
            gravity = Gravity.CENTER
            textSize = 18F
            // Calls the superclass setPadding directly, giving 20dp left and right and 0 top and
            // bottom.
            super.setPadding(dpToPx(20F), 0, dpToPx(20F), 0)
            super.setFont(0)
            super.setFontStyle(32)
        } else {
            val array: TypedArray =
                context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.GlobalButton)
            // With no color attribute the button still gets a generated background, filled white.
            buttonColor = array.getColor(R.styleable.GlobalButton_global_button_bg_color, Color.WHITE)
            // Set to true unconditionally, so every XML-inflated instance starts with a generated
            // background.
            colorSet = true
            cornerRadius = array.getDimension(
                    R.styleable.GlobalButton_global_button_radius,
                    cornerRadius
                )
            updateTypeface()
            // Recycled only after both values are read and the background is built.
            array.recycle()
        }

        // 添加自动适配字体大小，适配大字体显示
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            8, 18, 2, TypedValue.COMPLEX_UNIT_SP
        )
    }

    /**
     * Clears colorSet before applying the style, so a later setButtonRadius edits the resource
     * drawable in place; colorSet is cleared even if the value matches no style constant, in which
     * case nothing else changes. Always uses the light-mode resources.
     */
    fun setButtonStyle(zaldaNixStyle: Int) {
        colorSet = false
        when (zaldaNixStyle) {
            GLOBAL_DRIVER_STYLE_MAIN ->
                setMainButtonStyle(false)
            GLOBAL_DRIVER_STYLE_SUB ->
                setSubButtonStyle(false)
            GLOBAL_DRIVER_STYLE_WARNING -> // WARNING solid按钮
                setWarningSolidButtonStyle(false)
            GLOBAL_DRIVER_STYLE_WARNING_STROKE -> // WARNING stroke按钮
                setWarningStrokeButtonStyle(false)
        }
    }

    /**
     * Set the button color via color resources.
     */
    fun setButtonColorRes(@ColorRes colorRes: Int) {
        // Resolves the color through the application context, not the view's own context.
        val color = ContextCompat.getColor(context.applicationContext, colorRes)
        setButtonColor(color)
    }

    /**Set button color.*/
    fun setButtonColor(@ColorInt color: Int) {
        // Marking colorSet first means a later setButtonRadius rebuilds the background rather than
        // patching a resource drawable.
        colorSet = true
        buttonColor = color
        updateTypeface()
    }

    /**Set button rounded corner.*/
    fun setButtonRadius(cornerRadius: Float) {
        // -1 returns early and leaves the radius unchanged.
        if (cornerRadius == -1F) return
        this.cornerRadius = cornerRadius
        // For example, after setButtonColor(Color.RED), setButtonRadius(8f) builds a new red
        // background with 8px corners; after setButtonStyle(GLOBAL_DRIVER_STYLE_SUB) the same call
        // changes only the corners of the sub-style drawable.
        if (colorSet) {
            updateTypeface()
        } else {
            updateRippleCornerRadius()
        }
    }

    private fun updateTypeface() {
        // Rebuilds the whole background from the current buttonColor and cornerRadius; the text
        // typeface is not touched.
        background = createBackground()
    }

    /**
     * Does nothing unless the background is a RippleDrawable; a layer id the drawable lacks gives
     * null, which applyCornerRadius ignores.
     */
    private fun updateRippleCornerRadius() {
        if (background is RippleDrawable) {
            val rippleDrawable = background as RippleDrawable
            applyCornerRadius(rippleDrawable.findDrawableByLayerId(android.R.id.mask))
            applyCornerRadius(rippleDrawable.findDrawableByLayerId(R.id.ripple_drawable_content))
        }
    }

    /**
     * Walks nested drawables: GradientDrawable gets the radius directly, StateListDrawable
     * recurses into every child of its container state (null children fall through both checks),
     * and other types stay unchanged.
     */
    private fun applyCornerRadius(drawable: Drawable?) {
        if (drawable is GradientDrawable) {
            drawable.cornerRadius = cornerRadius
        } else if (drawable is StateListDrawable) {
            val state = drawable.constantState
            if (state is DrawableContainer.DrawableContainerState) {
                state.children.forEach { child ->
                    applyCornerRadius(child)
                }
            }
        }
    }

    /**
     * Returns a ripple whose content is a state list of two rounded rectangles; the ripple takes
     * no separate mask drawable.
     */
    private fun createBackground(): Drawable {
        val normalShape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@GlobalButton.cornerRadius
            AssitHookUtil.setColor(this, buttonColor)
        }

        // The disabled fill is a fixed light gray whatever buttonColor is.
        val disabledShape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@GlobalButton.cornerRadius
            AssitHookUtil.setColor(
                this,
                ContextCompat.getColor(context.applicationContext, R.color.driver_color_common_light_gray)
            )
        }

        val rippleMask = ColorStateList.valueOf(ContextCompat.getColor(context.applicationContext, R.color.driver_color_common_button_press_mask))

        // The disabled entry is added first because StateListDrawable uses the first matching
        // state: an enabled view fails the -state_enabled test and falls to the normalShape entry,
        // while setEnabled(false) shows gray.
        val states = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), disabledShape)
            addState(intArrayOf(android.R.attr.state_enabled), normalShape)
        }
        return RippleDrawable(rippleMask, states, null)
    }

    /**
     * Unlike setButtonStyle, this leaves colorSet as it is, so a following setButtonRadius acts
     * according to whichever path last set the flag.
     */
    fun applyButtonStyle(isDarkMode: Boolean, zaldaNixStyle: Int) {
        when (zaldaNixStyle) {
            GLOBAL_DRIVER_STYLE_MAIN -> setMainButtonStyle(isDarkMode)
            GLOBAL_DRIVER_STYLE_SUB -> setSubButtonStyle(isDarkMode)
            GLOBAL_DRIVER_STYLE_WARNING -> setWarningSolidButtonStyle(isDarkMode) // WARNING solid按钮
            GLOBAL_DRIVER_STYLE_WARNING_STROKE -> setWarningStrokeButtonStyle(isDarkMode) // WARNING stroke按钮
        }
    }

    /**
     * Each style method sets both a text color state list and a background resource, so calling
     * one fully replaces any generated background.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setMainButtonStyle(isDarkMode: Boolean) {
        if (isDarkMode) {
            // DarkMode主按钮
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_main_button_text_color_dark
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_main_button_bg_dart)
        } else {
            // LightMode主按钮
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_main_button_text_color
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_main_button_bg)
        }
    }

    /**
     * Sub-style counterpart of setMainButtonStyle, choosing dark or light resources by the flag.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setSubButtonStyle(isDarkMode: Boolean) {
        if (isDarkMode) {
            // DarkMode 次按钮
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_sub_button_text_color_dark
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_sub_button_bg_dark)
        } else {
            // LightMode 次按钮
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_sub_button_text_color
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_sub_button_bg)
        }
    }

    /**
     * Solid warning style: dark or light text colors and background chosen by isDarkMode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setWarningSolidButtonStyle(isDarkMode: Boolean) {
        if (isDarkMode) {
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_warning_solid_button_text_color_dark
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_warning_solid_button_bg_dark)
        } else {
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_warning_solid_button_text_color
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_warning_solid_button_bg)
        }
    }

    /**
     * Stroke warning style; the light-mode text color is resolved with the view context rather
     * than the application context.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setWarningStrokeButtonStyle(isDarkMode: Boolean) {
        if (isDarkMode) {
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context.applicationContext,
                    R.color.global_driver_warning_stroke_button_text_color_dark
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_warning_stroke_button_bg_dark)
        } else {
            this.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.global_driver_warning_stroke_button_text_color
                )
            )
            this.setBackgroundResource(R.drawable.global_driver_warning_stroke_button_bg)
        }
    }

    /**
     * Values accepted by setButtonStyle and applyButtonStyle; any other integer matches no branch.
     */
    companion object {
        /**
         * 主按钮样式
         */
        const val GLOBAL_DRIVER_STYLE_MAIN = 0

        /**
         * 次按钮样式
         */
        const val GLOBAL_DRIVER_STYLE_SUB = 1

        /**
         * WARNING solid按钮样式
         */
        const val GLOBAL_DRIVER_STYLE_WARNING = 2

        /**
         * WARNING stroke按钮样式
         */
        const val GLOBAL_DRIVER_STYLE_WARNING_STROKE = 3
    }
}
