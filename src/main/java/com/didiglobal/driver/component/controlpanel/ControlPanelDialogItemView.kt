/*
 * Builds one row of a settings dialog: it inflates a layout holding an icon, a text, a trailing
 * tick or arrow image, a red dot and a divider, then applies the XML attributes for divider type,
 * icon, text, colors and checkable mode. The checkable flag picks the trailing image and its size.
 * setChecked then colors the icon and text and shows or hides that image, based on both the flag
 * and the checked state. setDivider, setViewWidth and setReadDotVisible adjust parts of the layout
 * after creation.
 */
package com.didiglobal.driver.component.controlpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils

/**
 * ControlPanelDialogItemView
 * 设置对话框item
 *
 * @property icon [ImageView] 图标
 * @property text [GlobalTextView] 文本
 * @property checkable [Boolean] 文本后的图标是check or箭头
 */
class ControlPanelDialogItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Divider types accepted by setDivider and by the dialog_divider_type attribute; any other
     * value hides the divider the same way DIVIDER_NONE does.
     */
    companion object {
        const val DIVIDER_NONE = 0
        const val DIVIDER_LIGHT = 1
        const val DIVIDER_HEAVY = 2
    }

    private val divider: View
    private val container: View

    val icon: ImageView
    val text: GlobalTextView
    private val tick: ImageView
    private val redDot: ImageView

    /**
     * The setter swaps the trailing image between a 12dp tick and a 14dp arrow. It reads tick, so
     * it can only be assigned after tick is found in init. It changes no colors, so call
     * setChecked afterwards to apply the matching look.
     */
    var checkable: Boolean = false
        set(value) {
            field = value
            if (checkable) {
                tick.setImageResource(R.drawable.global_menu_icon_tick)
                tick.layoutParams = tick.layoutParams.apply {
                    width = dpToPx(12f)
                    height = dpToPx(12f)
                }
            } else {
                tick.setImageResource(R.drawable.global_icon_right_arrow)
                tick.layoutParams = tick.layoutParams.apply {
                    width = dpToPx(14f)
                    height = dpToPx(14f)
                }
            }
        }
    /**
     * These initializers run before the init block, so they are the fallbacks used when the XML
     * leaves the two color attributes unset.
     */
    private var defaultColor = context.resources.getColor(R.color.driver_color_common_secondary_navy)
    private var checkedColor = ThemeAttrUtils.getColor(context, R.attr.driver_color_underline)
    private var checked = false

    init {
        inflate(context, R.layout.setting_dialog_item_view, this)
        orientation = VERTICAL

        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container)
        icon = findViewById(R.id.icon)
        text = findViewById(R.id.text)
        tick = findViewById(R.id.tick)
        redDot = findViewById(R.id.red_dot)

        context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.ControlPanelDialogItemView).apply {
            val dividerType = getInt(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_divider_type, DIVIDER_NONE)
            val iconDrawable = getDrawable(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_icon)
            val iconText = getString(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_text)
            defaultColor = getColor(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_text_default_color, defaultColor)
            checkedColor = getColor(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_text_hightlight_color, checkedColor)
            // Assigning through the setter here already swaps and sizes the tick for the chosen
            // mode.
            checkable = getBoolean(com.didiglobal.R.styleable.ControlPanelDialogItemView_dialog_checkable, false)
            // Every attribute value is copied into a local before the TypedArray is recycled, so
            // the calls below never read from it.
            recycle()

            setDivider(dividerType)
            icon.setImageDrawable(iconDrawable)
            text.text = iconText
            // Applies the unchecked look once, so the row starts with its colors and font style
            // set.
            setChecked(false)
        }
    }

    /**
     * In non-checkable mode the checked flag has no visual effect: the row always shows default
     * colors, font style 4 and a visible arrow. In checkable mode, checked gives checkedColor,
     * font style 8 and a tinted visible tick, while unchecked gives default colors and hides the
     * tick.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked

        if (!checkable) {
            isEnabled = true
            icon.setColorFilter(defaultColor)
            text.setTextColor(defaultColor)
            text.setFontStyle(4)
            tick.visibility = View.VISIBLE
        } else {
            if (checked) {
                icon.setColorFilter(checkedColor)
                text.setTextColor(checkedColor)
                text.setFontStyle(8)
                tick.visibility = View.VISIBLE
                tick.setColorFilter(checkedColor)
            } else {
                icon.setColorFilter(defaultColor)
                text.setTextColor(defaultColor)
                text.setFontStyle(4)
                tick.visibility = View.GONE
            }
        }
    }

    fun setDivider(type: Int) {
        when (type) {
            DIVIDER_NONE -> divider.visibility = View.GONE
            DIVIDER_LIGHT -> {
                divider.visibility = View.VISIBLE

                // Light divider: 0.5dp tall and indented 12dp from the left. These values are
                // applied only when the params are LinearLayout.LayoutParams.
                divider.layoutParams = divider.layoutParams?.apply {
                    if (this is LinearLayout.LayoutParams) {
                        height = dpToPx(0.5f)
                        leftMargin = dpToPx(12f)
                    }
                }
            }
            DIVIDER_HEAVY -> {
                divider.visibility = View.VISIBLE

                // Heavy divider: 6dp tall with no left indent, so it spans the full row.
                divider.layoutParams = divider.layoutParams?.apply {
                    if (this is LinearLayout.LayoutParams) {
                        height = dpToPx(6f)
                        leftMargin = dpToPx(0f)
                    }
                }
            }
            else -> divider.visibility = View.GONE
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 0.5dp at density
     * 2.75 gives 1.375 + 0.5 = 1.875, which becomes 1.
     */
    private fun dpToPx(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Gives the divider and the content container the same width, so the divider line stays as
     * wide as the row content.
     */
    fun setViewWidth(width: Int) {
        divider.layoutParams = divider.layoutParams?.apply {
            this.width = width
        }
        container.layoutParams = container.layoutParams?.apply {
            this.width = width
        }
    }

    fun setReadDotVisible(visible: Boolean) {
        redDot.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
