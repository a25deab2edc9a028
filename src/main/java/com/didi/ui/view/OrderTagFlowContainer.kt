/*
 * Lays out up to two extra-fee tags in a wrapping row using a Yoga flex layout. showExtraFees
 * replaces the children with views built by createExtraFeeView. That method inflates a tag layout,
 * fills in its text and picks the night or light style from the dark-mode setting. applyStyle then
 * sets the icon, text color, padding and tinted background from that style.
 */
package com.didi.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaWrap
import com.facebook.yoga.android.YogaLayout
import com.garvidor.didi.util.ScreenUtils
import kotlin.math.min

class OrderTagFlowContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YogaLayout(context, attrs, defStyleAttr) {

    init {
        setupFlexLayout()
    }

    /**
     * Called from init. A row direction with wrapping lets tags flow onto new lines, packed toward
     * the start.
     */
    fun setupFlexLayout() {

        yogaNode.run {
            flexDirection = YogaFlexDirection.ROW
            wrap = YogaWrap.WRAP
            justifyContent = YogaJustify.FLEX_START
        }
    }

    fun showExtraFees(fees: List<NOrderInfo.ExtraFeeList>?) {
        // Null or empty input leaves the current tags in place rather than clearing them.
        if (!fees.isNullOrEmpty()) {
            removeAllViews()
            // The range ends at min(1, size - 1): one fee gives 0..0 and five fees give 0..1, so
            // at most the first two are shown.
            for (i in 0..min(1, fees.size - 1)) {
                addView(createExtraFeeView(fees[i]))
            }
        }
    }

    private fun createExtraFeeView(item: NOrderInfo.ExtraFeeList): View {

        val fatherView = inflate(context, R.layout.layout_serving_extra_fee_item, null)
        val textView = fatherView.findViewById<TextView>(R.id.extra_fee_text)
        val imageView = fatherView.findViewById<ImageView>(R.id.extra_fee_icon)
        val linearLayout = fatherView.findViewById<LinearLayout>(R.id.parent)

        // An empty text keeps whatever text the inflated layout holds.
        if (!TextUtils.isEmpty(item.text)) {
            textView.text = item.text
        }
        if (DarkModeManager.shouldApplyDarkMode()){
            applyStyle(linearLayout, textView, imageView, item.nightStyle)
        }else{
            applyStyle(linearLayout, textView, imageView, item.lightStyle)
        }
        return fatherView
    }

    private fun applyStyle(linearLayout: LinearLayout,textView: TextView, imageView: ImageView, styleInfo: NOrderInfo.StyleInfo) {
        if (TextUtils.isEmpty(styleInfo.icon)) {
            imageView.visibility = GONE
        } else {
            imageView.visibility = VISIBLE
            // The icon is loaded with the application instance rather than the view's context.
            Glide.with(DriverApplication.getInstance()).load(styleInfo.icon).into(imageView)
        }
        if (!TextUtils.isEmpty(styleInfo.fgColor)) {
            TextUtil.setTextColorFromString(textView, styleInfo.fgColor)
        }

        //默认
        var paddingLR = 3.0f
        if (TextUtils.isEmpty(styleInfo.icon)) {
            imageView.visibility = GONE
            paddingLR = 8.0f
        } else {
            imageView.visibility = VISIBLE
            Glide.with(DriverApplication.getInstance()).load(styleInfo.icon).into(imageView)
        }

        if ( !TextUtils.isEmpty(styleInfo.bgColor)) {
            //背景样式
            var drawable = if (DarkModeManager.shouldApplyDarkMode()){
                ResourcesCompat.getDrawable(resources, R.drawable.bg_price_action_fee_tag_dark, null)
            }else{
                ResourcesCompat.getDrawable(resources, R.drawable.bg_serving_extra_fee_tag, null)
            }
            // Padding is applied before tinting, so it stays even if the color fails to parse.
            linearLayout.setPadding(
                ScreenUtils.dpToPx(paddingLR),
                ScreenUtils.dpToPx(1.0f),
                ScreenUtils.dpToPx(paddingLR),
                ScreenUtils.dpToPx(1.0f)
            )
            if (drawable != null) {
                try {
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    val tinted = drawable.mutate()
                    tinted.setTint(Color.parseColor(styleInfo.bgColor))
                    linearLayout.background = tinted
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
