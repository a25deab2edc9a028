/*
 * Shows up to two extra-fee tags in rows that wrap onto new lines, built on a Yoga flex layout.
 * setTags inflates one item layout per fee. createTagView picks the fee's night or light style
 * from the dark-mode state at that moment. applyTagStyle then sets the icon, text colour, padding
 * and a tinted background on that item. The flex style is set once in init, before any tag can be
 * added.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.util.ScreenUtils
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaWrap
import com.facebook.yoga.android.YogaLayout

/**
 * 标签流式容器：使用 Yoga 布局实现流式排列 (Flex Wrap)
 */
class OrderTagFlowContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YogaLayout(context, attrs, defStyleAttr) {

    /**
     * Runs at construction, so the node is already a wrapping row when the first tag is added.
     */
    init {
        applyFlexStyle()
    }

    /**
     * 应用 Yoga 流式布局样式
     */
    fun applyFlexStyle() {
        // ROW plus WRAP places each tag after the previous one, left to right, and moves it to a
        // new line once the row is full; FLEX_START packs each line to the start.
        yogaNode.flexDirection = YogaFlexDirection.ROW
        yogaNode.setWrap(YogaWrap.WRAP)
        yogaNode.justifyContent = YogaJustify.FLEX_START
    }

    /**
     * 设置标签
     */
    fun setTags(extraFeeList: List<NPullOrdersResponse.ExtraFee>?) {
        // A null or empty list returns without touching the children, so tags from an earlier call
        // stay on screen.
        if (!extraFeeList.isNullOrEmpty()) {
            removeAllViews()
            val size = extraFeeList.size
            for (i in 0 until size) {
                // With five fees only indices 0 and 1 are added; the loop still walks the others
                // but adds nothing.
                if (i <= 1) { //只展示前2个
                    addView(createTagView(extraFeeList[i]))
                }
            }
        }
    }


    private fun createTagView(item: NPullOrdersResponse.ExtraFee): View {
        val root = inflate(context, R.layout.layout_extra_fee_item, null)
        val text = root.findViewById<TextView>(R.id.extra_fee_text)
        val icon = root.findViewById<ImageView>(R.id.extra_fee_icon)
        val parent = root.findViewById<LinearLayout>(R.id.parent)

        // 设置文本内容
        if (!TextUtils.isEmpty(item.text)) {
            text.text = item.text
        }

        // 根据暗黑模式选择应用不同样式
        val style = if (DarkModeManager.shouldApplyDarkMode()) {
            item.nightStyle
        } else {
            item.lightStyle
        }

        // Passes true, so these tags use the fee-tag backgrounds and get 8dp or 3dp side padding.
        applyTagStyle(parent, text, icon, style, true)

        return root
    }

    private fun applyTagStyle(
        parent: LinearLayout,
        text: TextView,
        icon: ImageView,
        style: NPullOrdersResponse.ThemeStyle,
        isFixedAmount: Boolean
    ) {
        var horizontalPadding = 0f
        // Without an icon the text gets more side room: 8dp, against 3dp when the icon is shown.
        if (TextUtils.isEmpty(style.icon)) {
            icon.visibility = View.GONE
            horizontalPadding = 8f
        } else {
            horizontalPadding = 3f
            icon.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance()).load(style.icon).into(icon)
        }

        // With false the padding becomes 4dp whatever the icon state; this class always passes
        // true, so here it stays 8dp or 3dp.
        if (!isFixedAmount) {
            horizontalPadding = 4f
        }

        // An empty colour string keeps the text colour from the item layout.
        if (!TextUtils.isEmpty(style.fgColor)) {
            TextUtil.setTextColorFromString(text, style.fgColor)
        }

        // 设置背景颜色
        if (!TextUtils.isEmpty(style.bgColor)) {

            // Both drawables are loaded, and pickDrawable keeps only the one for the current mode.
            val baseDrawable = if (isFixedAmount){
                pickDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_fee_tag, null),
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_fee_tag_dark, null)
                )
            }else{
                pickDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_passenger_tag, null),
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_passenger_tag_dark, null)
                )
            }
            // Padding is set only when a background colour exists; a style without bgColor keeps
            // the layout's own padding.
            parent.setPadding(
                ScreenUtils.dpToPx(horizontalPadding),
                ScreenUtils.dpToPx(1f),
                ScreenUtils.dpToPx(horizontalPadding),
                ScreenUtils.dpToPx(1f)
            )
            try {
                // mutate gives this drawable its own state, so the tint does not reach other
                // drawables loaded from the same resource.
                if (baseDrawable != null) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the catch then leaves the tag without this background, though the
                    // padding above is already applied.
                    baseDrawable?.mutate()?.setTint(Color.parseColor(style.bgColor))
                    parent.setBackground(baseDrawable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Chooses by the dark-mode flag as read at the moment of the call.
     */
    private fun pickDrawable(lightRes: Drawable?, darkRes: Drawable?): Drawable? {
        return if (DarkModeManager.shouldApplyDarkMode()) {
            darkRes
        } else {
            lightRes
        }
    }
}
