/*
 * Builds a vertical bar of driver-style action buttons: one full-width button, two side-by-side
 * buttons, or two stacked buttons with an optional third text button, plus an optional tappable
 * text-and-arrow row above them. Settings come either from a GlobalButtonGroupBuilder or from XML
 * attributes, and are copied into fields before setupLayout creates the child views from them. The
 * public text, listener and enabled setters store the value and also push it to the child view
 * once that view exists. The groupNightMode setter restyles the existing buttons with the same
 * style mapping setupLayout used for the chosen unionStyle.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didiglobal.R
import com.didiglobal.driver.au.R as DriverR
import com.didiglobal.ui.applyTint
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils

/**
 *  UnionStyle：定义了 GlobalButtonGroup 的单双按钮
 *  0，单按钮
 *  1，双按钮
 *  其他值，上下排列的两个按钮；为 3 时下方再添加一个文字按钮
 *
 *  SingleButtonStyle: 单按钮时传给 GlobalButton 的样式
 *
 *   TextButtonLayout：可通过 extraInfoStyle 属性，控制是否添加 上方 TextButton，为 1 时添加，默认不添加
 *   TextButtonStyle: 可控制 textButton 文本和箭头的颜色，0 = gray， 1 = white，2 = underline 颜色
 */
class GlobalButtonGroup : LinearLayout {

    /**
     * Picks the layout in setupLayout: 0 gives addSingleButton, 1 gives addDoubleButtons, and any
     * other value gives addVerticalButtons, which adds button3 only for 3.
     */
    private var unionStyle: Int = 0
    private var singleButtonStyle: Int = 0 // 单按钮样式
    private var extraInfoType: Int = 0 // 是否添加顶部按钮
    /**
     * updateTextColors recognises 0, 1 and 2; any other value leaves the text and arrow colours
     * unchanged.
     */
    private var textButtonStyle: Int = 0 // 顶部按钮样式

    /**
     * Each text setter stores the value and updates the matching view if it exists; before
     * setupLayout runs the view is null, so only the field is kept and is read when the view is
     * created.
     */
    var button1Text: String? = null
        set(value) {
            field = value
            button1?.text = value
        }
    var button2Text: String? = null
        set(value) {
            field = value
            button2?.text = value
        }
    var button3Text: String? = null
        set(value) {
            field = value
            button3?.text = value
        }
    var textButtonText: String? = null
        set(value) {
            field = value
            textButtonView?.text = value
        }

    /**
     * The listeners follow the same store-then-forward pattern; the constructor assigns them
     * before the buttons exist, and the add methods read these fields when wiring each button.
     */
    var button1Listener: OnClickListener? = null
        set(value) {
            field = value
            button1?.setOnClickListener(value)
        }
    var button2Listener: OnClickListener? = null
        set(value) {
            field = value
            button2?.setOnClickListener(value)
        }
    var button3Listener: OnClickListener? = null
        set(value) {
            field = value
            button3?.setOnClickListener(value)
        }
    /**
     * Handed to the button's disableClickListener rather than to setOnClickListener.
     */
    var button1DisableListener: OnClickListener? = null
        set(value) {
            field = value
            button1?.disableClickListener = value
        }
    var button2DisableListener: OnClickListener? = null
        set(value) {
            field = value
            button2?.disableClickListener = value
        }
    var button3DisableListener: OnClickListener? = null
        set(value) {
            field = value
            button3?.disableClickListener = value
        }
    var textButtonListener: OnClickListener? = null
        set(value) {
            field = value
            textButtonLayout?.setOnClickListener(value)
        }

    /**
     * Pushes the state to button1 only if it has already been created; otherwise only the field
     * changes.
     */
    var button1Enabled: Boolean = true
    set(value) {
        field = value
        button1?.isEnabled = field
    }
    var button2Enabled: Boolean = true
    set(value) {
        field = value
        button2?.isEnabled = field
    }
    var button3Enabled: Boolean = true
    set(value) {
        field = value
        button3?.isEnabled = field
    }
    /**
     * Read only while setupLayout builds the buttons and passed as is to setButtonRadius, so it
     * must be supplied through the builder or XML to reach them.
     */
    var buttonRadius: Float = -1f
    /**
     * During construction button1 is still null, so the setter only stores the flag, and
     * setupLayout reads it; after layout it also swaps the background and restyles the buttons.
     */
    var groupNightMode: Boolean = false
    set(value) {
        field = value
        // button1 exists for every unionStyle once setupLayout has run, so a non-null button1
        // marks that the views are built.
        if (button1 != null) {
            if (field) {
                setBackgroundColor(resources.getColor(DriverR.color.driver_color_common_bold_black))
            } else {
                // Turning night mode off clears the background entirely.
                background = null
            }
            // textButtonView and arrowIcon exist only when extraInfoType is 1, and
            // updateTextColors dereferences them with !!, so this guard must stay.
            if (extraInfoType == 1) {
                updateTextColors()
            }
            // These styles must match the ones used when the buttons are created: the side-by-side
            // layout styles button1 as sub and button2 as main, while the stacked layout reverses
            // that.
            when (unionStyle) {
                // The single-button layout uses the caller's singleButtonStyle, matching
                // addSingleButton.
                0 -> {
                    button1?.applyButtonStyle(field, singleButtonStyle)
                }
                1 -> {
                    button1?.applyButtonStyle(field, GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
                    button2?.applyButtonStyle(field, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                }
                else -> {
                    button1?.applyButtonStyle(field, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    button2?.applyButtonStyle(field, GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
                    // button3 is null unless unionStyle is 3, in which case the safe call skips
                    // it.
                    button3?.setNightMode(field)
                }
            }
        }
    }
    /**
     * Created by setupLayout; button2 stays null for unionStyle 0 and button3 stays null unless
     * unionStyle is 3.
     */
    var button1: GlobalButton? = null
    var button2: GlobalButton? = null
    var button3: GlobalTextView? = null
    /**
     * The row that holds textButtonView and arrowIcon; it receives textButtonListener, so a tap on
     * the text or the arrow reaches the same listener.
     */
    private var textButtonLayout: LinearLayout? = null
    private var textButtonView: GlobalTextView? = null
    private var arrowIcon: GlobalLongArrowIcon? = null

    /**
     * Takes its settings either from the builder or from XML attributes, then calls setupLayout,
     * which must run last because it reads every field set here; the XML path sets neither
     * listeners nor groupNightMode.
     */
    @JvmOverloads
    constructor(
        _context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        builder: GlobalButtonGroupBuilder? = null
    ) : super(_context, attrs, defStyleAttr) {
        // 使用 builder 中的配置来初始化 GlobalButtonGroup
        if (builder != null) {
            // 配置框架相关属性
            unionStyle = builder.unionStyle
            singleButtonStyle = builder.singleButtonStyle
            extraInfoType = builder.extraInfoType
            textButtonStyle = builder.textButtonStyle
            button1Text = builder.button1Text
            button2Text = builder.button2Text
            button3Text = builder.button3Text
            textButtonText = builder.textButtonText

            // 配置回调相关属性
            button1Listener = builder.button1Listener
            button2Listener = builder.button2Listener
            button3Listener = builder.button3Listener
            button1DisableListener = builder.button1DisableListener
            button2DisableListener = builder.button2DisableListener
            button3DisableListener = builder.button3DisableListener
            buttonRadius = builder.buttonRadius
            textButtonListener = builder.textButtonListener
            // Assigned before any view exists, so the setter only stores the value, and
            // setupLayout then applies it.
            groupNightMode = builder.groupNightMode
        } else {
            // 解析自定义属性
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GlobalButtonGroup)

            // The integer indices are positions within the GlobalButtonGroup styleable; a missing
            // attribute falls back to 0, null for strings, or -1f for the radius.
            unionStyle = typedArray.getInt(8, 0)
            singleButtonStyle = typedArray.getInt(5, 0)
            extraInfoType = typedArray.getInt(4, 0)
            textButtonStyle = typedArray.getInt(6, 0)
            button1Text = typedArray.getString(0)
            button2Text = typedArray.getString(1)
            button3Text = typedArray.getString(2)
            buttonRadius = typedArray.getFloat(3, -1f)

            textButtonText = typedArray.getString(7)
            typedArray.recycle()
        }

        // 设置布局
        setupLayout()
    }

    // Builder 构造器
    class GlobalButtonGroupBuilder(private val context: Context) {
        /**
         * Plain fields read by the GlobalButtonGroup constructor; build() passes this object so
         * the group copies them field by field.
         */
        var unionStyle = 0
        var singleButtonStyle = 0
        /**
         * Has a private setter and is changed only by withTextButton, which sets it to 1 so the
         * text-button row gets added.
         */
        var extraInfoType = 0
            private set
        var textButtonStyle = 0
        var button1Text: String? = null
        var button2Text: String? = null
        var button3Text: String? = null
        var button1Listener: OnClickListener? = null
        var button2Listener: OnClickListener? = null
        var button3Listener: OnClickListener? = null
        var button1DisableListener: OnClickListener? = null
        var button2DisableListener: OnClickListener? = null
            /**
             * Fields with private setters can be changed only through the builder's own methods.
             */
            private set
        var button3DisableListener: OnClickListener? = null
            private set
        var buttonRadius: Float = -1f
            private set
        var textButtonText: String? = null
            private set
        var textButtonListener: OnClickListener? = null
            private set
        var groupNightMode: Boolean = false
            private set

        // 设置联合样式
        fun withUnionStyle(style: Int): GlobalButtonGroupBuilder {
            unionStyle = style
            return this
        }

        // 设置 TextButton 样式
        fun withTextButtonStyle(style: Int): GlobalButtonGroupBuilder {
            textButtonStyle = style
            return this
        }

        // 设置 TextButton 文本和监听器
        fun withTextButton(text: String, listener: OnClickListener): GlobalButtonGroupBuilder {
            // Setting 1 here is what makes setupLayout call addTextButtonRow.
            extraInfoType = 1
            textButtonText = text
            textButtonListener = listener
            return this
        }

        // 设置第一个按钮的配置（文本、监听器、禁用监听器）
        fun withButton1Config(
            text: String,
            listener: OnClickListener,
            disableListener: OnClickListener? = null
        ): GlobalButtonGroupBuilder {
            button1Text = text
            button1Listener = listener
            // The disable listener defaults to null, so calling this without it replaces any
            // disable listener set earlier.
            button1DisableListener = disableListener
            return this
        }

        /**
         * Delegates with no disable listener; for example withButton1Config("A", l, d) followed by
         * withButton1("B", l2) leaves button1DisableListener null.
         */
        fun withButton1(text: String, listener: OnClickListener): GlobalButtonGroupBuilder {
            return withButton1Config(text, listener)
        }

        // 设置第二个按钮的配置（文本、监听器、禁用监听器）
        fun withButton2Config(
            text: String,
            listener: OnClickListener,
            disableListener: OnClickListener? = null
        ): GlobalButtonGroupBuilder {
            button2Text = text
            button2Listener = listener
            button2DisableListener = disableListener
            return this
        }

        fun withButton2(text: String, listener: OnClickListener): GlobalButtonGroupBuilder {
            return withButton2Config(text, listener)
        }

        // 设置第三个按钮的配置（文本、监听器、禁用监听器）
        fun withButton3Config(
            text: String,
            listener: OnClickListener,
            disableListener: OnClickListener? = null
        ): GlobalButtonGroupBuilder {
            button3Text = text
            button3Listener = listener
            button3DisableListener = disableListener
            return this
        }

        fun withButton3(text: String, listener: OnClickListener): GlobalButtonGroupBuilder {
            return withButton3Config(text, listener)
        }

        /** The button settings one at a time, under the names that the screens call them by. */
        fun setButton1Text2(text: String?) = apply { button1Text = text }
        fun setButton2Text2(text: String?) = apply { button2Text = text }
        fun setButton3Text2(text: String?) = apply { button3Text = text }
        fun setButton1Listener2(listener: OnClickListener?) = apply { button1Listener = listener }
        fun setButton2Listener2(listener: OnClickListener?) = apply { button2Listener = listener }
        fun setButton3Listener2(listener: OnClickListener?) = apply { button3Listener = listener }
        fun setButton1DisableListener2(listener: OnClickListener?) = apply { button1DisableListener = listener }

        /**
         * Passes null attrs and 0 for defStyleAttr, so the constructor takes its builder branch
         * and ignores XML attributes.
         */
        fun build(): GlobalButtonGroup {
            return GlobalButtonGroup(context, null, 0, this)
        }
    }

    /**
     * The text-button row is added before the buttons, so it sits at the top of the vertical
     * stack.
     */
    private fun setupLayout() {
        orientation = VERTICAL
        setPadding(dpToPx(16f), dpToPx(16f), dpToPx(16f), dpToPx(16f))

        // Sets the dark background only when night mode is on; unlike the groupNightMode setter it
        // never clears the background.
        applyNightModeBackground()

        if (extraInfoType == 1) {
            addTextButtonRow()
        }

        // For example unionStyle 2 gives two stacked buttons, and 3 gives the same plus the
        // button3 text view.
        when (unionStyle) {
            0 -> addSingleButton()
            1 -> addDoubleButtons()
            else -> addVerticalButtons()
        }
    }

    /**
     * Builds a centred, wrap-content row with a 16dp bottom margin, holding the text and a 16dp
     * arrow icon 4dp to its right.
     */
    private fun addTextButtonRow() {
        textButtonLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = dpToPx(16f)
            }
            gravity = Gravity.CENTER
            setOnClickListener(textButtonListener)
        }
        textButtonView = GlobalTextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = dpToPx(4f)
            }
            text = textButtonText
            setGlobalTextStyle(GlobalTextStyle.DF6)
        }
        arrowIcon = GlobalLongArrowIcon(context).apply {
            layoutParams = LayoutParams(dpToPx(16f), dpToPx(16f))
        }

        // Must come after textButtonView and arrowIcon are assigned, since updateTextColors
        // dereferences both with !!.
        updateTextColors() // Update colors based on text button style

        textButtonLayout!!.addView(textButtonView)
        textButtonLayout!!.addView(arrowIcon)
        addView(textButtonLayout)
    }

    /**
     * One full-width button 54dp tall, styled with singleButtonStyle.
     */
    private fun addSingleButton() {
        button1 = GlobalButton(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpToPx(54f)
            )
            text = button1Text
            disableClickListener = button1DisableListener
            setOnClickListener(button1Listener)
            applyButtonStyle(groupNightMode, singleButtonStyle)
            setButtonRadius(buttonRadius)
        }
        addView(button1)
    }

    /**
     * The two buttons share a horizontal row; button1 sits on the left in sub style and button2 on
     * the right in main style.
     */
    private fun addDoubleButtons() {
        val layout = LinearLayout(context).apply {
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }

        button1 = GlobalButton(context).apply {
            applyButtonStyle(groupNightMode, GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpToPx(54f)
            ).apply {
                // A zero width with weight 1 on both buttons splits the row equally after margins:
                // a 320dp row minus the two 5dp inner margins leaves 310dp, so each button is
                // 155dp wide with a 10dp gap between them.
                width = 0
                weight = 1f
                rightMargin = dpToPx(5f)
                // Both the absolute and the relative margins are set, so the 5dp gap holds however
                // the margin is resolved.
                marginEnd = dpToPx(5f)
            }
            disableClickListener = button1DisableListener
            setOnClickListener(button1Listener)
            setButtonRadius(buttonRadius)
        }

        button2 = GlobalButton(context).apply {
            // Main here and sub on button1 are the reverse of the stacked layout;
            // groupNightMode's setter repeats this mapping.
            applyButtonStyle(groupNightMode, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpToPx(54f)
            ).apply {
                width = 0
                weight = 1f
                leftMargin = dpToPx(5f)
                marginStart = dpToPx(5f)
            }
            disableClickListener = button2DisableListener
            setOnClickListener(button2Listener)
            setButtonRadius(buttonRadius)
        }

        layout.addView(button1)
        layout.addView(button2)
        addView(layout)

        // 文本在布局完成后再设置
        post {
            // The posted block reads the text fields when it runs, so a text set through the
            // setters in between is still shown; the !! relies on both buttons being assigned
            // above.
            button1!!.text = button1Text
            button2!!.text = button2Text
        }
    }

    /**
     * Two full-width 54dp buttons stacked with a 10dp gap, the upper one in main style and the
     * lower one in sub style.
     */
    private fun addVerticalButtons() {
        button1 = GlobalButton(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(54f)
            )
            text = button1Text
            disableClickListener = button1DisableListener
            setOnClickListener(button1Listener)
            // In the stacked layout the top button uses main and the lower one sub.
            applyButtonStyle(groupNightMode, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            setButtonRadius(buttonRadius)
        }

        button2 = GlobalButton(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(54f)
            ).apply {
                topMargin = dpToPx(10f)
            }
            text = button2Text
            disableClickListener = button2DisableListener
            setOnClickListener(button2Listener)
            applyButtonStyle(groupNightMode, GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
            setButtonRadius(buttonRadius)
        }

        addView(button1)
        addView(button2)

        // Only the value 3 adds button3; any other value that reaches this method gives just the
        // two stacked buttons.
        if (unionStyle == 3) {
            // button3 is a text view centred beneath the buttons, with 20dp side padding, rather
            // than a GlobalButton.
            button3 = GlobalTextView(context).apply {
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPx(16f)
                    bottomMargin = dpToPx(4f)
                }
                gravity = Gravity.CENTER
                text = button3Text
                disableClickListener = button3DisableListener
                setOnClickListener(button3Listener)
                setNightMode(groupNightMode)
                setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
                setGlobalTextStyle(GlobalTextStyle.DF1)
                setFontStyle(8)
            }
            addView(button3)
        }
    }

    /**
     * Used once during setupLayout; the groupNightMode setter handles later changes itself.
     */
    private fun applyNightModeBackground() {
        if (groupNightMode) {
            setBackgroundColor(resources.getColor(DriverR.color.driver_color_common_bold_black))
        }
    }

    /**
     * Colours the text and arrow with the same colour per style: style 0 uses medium black at
     * night and light gray by day, style 1 is white in both modes, and style 2 uses the dark
     * underline colour at night.
     */
    private fun updateTextColors() {
        when (textButtonStyle) {
            0 -> {
                if (groupNightMode){
                    textButtonView!!.setTextColor(resources.getColor(DriverR.color.driver_color_common_medium_black))
                    arrowIcon!!.applyTint(resources.getColor(DriverR.color.driver_color_common_medium_black))
                } else {
                    textButtonView!!.setTextColor(resources.getColor(DriverR.color.driver_color_common_light_gray))
                    arrowIcon!!.applyTint(resources.getColor(DriverR.color.driver_color_common_light_gray))
                }
            }
            1 -> {
                textButtonView!!.setTextColor(resources.getColor(DriverR.color.driver_color_common_white))
                arrowIcon!!.applyTint(resources.getColor(DriverR.color.driver_color_common_white))
            }
            2 -> {
                if (groupNightMode) {
                    textButtonView!!.setTextColor(resources.getColor(DriverR.color.driver_color_underline_dark))
                    arrowIcon!!.applyTint(resources.getColor(DriverR.color.driver_color_underline_dark))
                } else {
                    // By day, style 2 reads the underline colour from a theme attribute, so it
                    // follows the current theme rather than a fixed colour resource.
                    textButtonView!!.setTextColor(ThemeAttrUtils.getColor(context, DriverR.attr.driver_color_underline))
                    arrowIcon!!.applyTint(ThemeAttrUtils.getColor(context, DriverR.attr.driver_color_underline))
                }
            }
        }
    }
}
