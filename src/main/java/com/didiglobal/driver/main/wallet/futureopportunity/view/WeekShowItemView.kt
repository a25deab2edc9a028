/*
 * Shows one tappable day cell, weekday over date, in a fixed 40 by 55 dp box, and marks selection
 * with a tinted background and a text color change. bind stores the date entry and the shared
 * FutureOpportunityViewModel. A click publishes this view as the model's selectedItem. setSelected
 * is the only method that changes the background. Its text colors depend on whether
 * applyBrandColor ran earlier, because the styled flag it sets is never cleared.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.main.wallet.futureopportunity.vm.FutureOpportunityViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.garvidor.didi.util.ScreenUtils

class WeekShowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var titleView: GlobalTextView? = null
    private var subtitleView: GlobalTextView? = null
    private var viewModel: FutureOpportunityViewModel? = null
    /**
     * Holds the last value passed to bind, so it becomes null when bind gets null even though the
     * texts keep their old values.
     */
    var mCurrentDataBean: BottomSheetResponse.DateBean? = null
    /**
     * Set once by applyBrandColor. When true, setSelected uses the brand color for the unselected
     * state instead of the neutral or dark-mode color.
     */
    private var styled = false
    /**
     * The dark-mode callbacks read this when they run, not when they are registered, so a callback
     * from an earlier selection clears the background if the cell is no longer selected.
     */
    private var selectedState = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The layout is attached to this view, so the findViewById calls below can only find the
        // children after this inflate.
        LayoutInflater.from(context).inflate(R.layout.week_show_item_layout, this, true)
        titleView = findViewById<GlobalTextView>(R.id.week_title_tv).apply {
            setFontStyle(32)
        }
        subtitleView = findViewById<GlobalTextView>(R.id.week_subtitle_tv).apply {
            setFontStyle(32)
        }
        // 注册深色模式适配
        DarkModeManager.registerViewAction(titleView!!, TextColor(titleView!!, Color.parseColor("#F5F5F7")), true)
        DarkModeManager.registerViewAction(subtitleView!!, TextColor(subtitleView!!, Color.parseColor("#F5F5F7")), true)
        // Clicks on the whole cell go through the onClick override below.
        setOnClickListener {
            onClick(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measure specs and the content size are ignored, so the parent always gets exactly 40
        // by 55 dp converted to pixels.
        setMeasuredDimension(ScreenUtils.dpToPx(40f), ScreenUtils.dpToPx(55f))
    }

    /**
     * A null dataBean leaves the texts unchanged. The model is replaced even when vm is null.
     */
    fun bind(dataBean: BottomSheetResponse.DateBean?, vm: FutureOpportunityViewModel?) {
        this.mCurrentDataBean = dataBean
        dataBean?.let {
            titleView?.text = dataBean.weekdayDisplay
            subtitleView?.text = dataBean.dateDisplay
        }
        this.viewModel = vm
    }

    /**
     * The guard makes repeated calls do nothing after the first one.
     */
    fun applyBrandColor() {
        if (styled) return
        styled = true
        titleView?.setTextColor(resources.getColor(R.color.color_common_main_style_normal))
        subtitleView?.setTextColor(resources.getColor(R.color.color_common_main_style_normal))
    }

    override fun setSelected(selected: Boolean) {
        selectedState = selected
        // SRC_ATOP keeps the drawable's shape and alpha but paints it in the brand color.
        // Deselecting removes the background entirely.
        background = if (selected) {
            resources.getDrawable(R.drawable.week_show_item_bg).also { it.setColorFilter(resources.getColor(R.color.color_common_main_style_normal), PorterDuff.Mode.SRC_ATOP) }
        } else null
        if (selected) {
            // This callback is registered only when the cell is selected. apply tints the
            // background with the themed dark brand attribute, and revert restores the normal
            // brand tint.
            DarkModeManager.registerViewAction(this, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    if (!selectedState) { background = null; return }
                    resources.getDrawable(R.drawable.week_show_item_bg).also {
                        it.setColorFilter(ThemeAttrUtils.getColor(context, R.attr.driver_color_brand_dark), PorterDuff.Mode.SRC_ATOP)
                    }.let { background = it }
                }

                override fun revert() {
                    if (!selectedState) { background = null; return }
                    resources.getDrawable(R.drawable.week_show_item_bg).also {
                        it.setColorFilter(resources.getColor(R.color.color_common_main_style_normal), PorterDuff.Mode.SRC_ATOP)
                    }.let { background = it }
                }

            }, true)
        }
        // Selected text always uses the main-style text color. Unselected text uses the brand
        // color when styled, and otherwise uses a neutral color.
        if (styled) {
            if (selected) {
                titleView?.setTextColor(resources.getColor(R.color.color_common_main_style_text_normal))
                subtitleView?.setTextColor(resources.getColor(R.color.color_common_main_style_text_normal))
            } else {
                titleView?.setTextColor(resources.getColor(R.color.color_common_main_style_normal))
                subtitleView?.setTextColor(resources.getColor(R.color.color_common_main_style_normal))
            }
        } else {
            if (selected) {
                titleView?.setTextColor(resources.getColor(R.color.color_common_main_style_text_normal))
                subtitleView?.setTextColor(resources.getColor(R.color.color_common_main_style_text_normal))
            } else {
                // The dark-mode choice is made once, at the time setSelected is called.
                if (DarkModeManager.shouldApplyDarkMode()) {
                    titleView?.setTextColor(Color.parseColor("#F5F5F7"))
                    subtitleView?.setTextColor(Color.parseColor("#F5F5F7"))
                } else {
                    titleView?.setTextColor(resources.getColor(R.color.color_333333))
                    subtitleView?.setTextColor(resources.getColor(R.color.color_333333))
                }
            }
        }
    }

    override fun onClick(v: View) {
        // The view is compared by identity, so tapping the cell that is already selected neither
        // posts a value nor records the click again.
        if (viewModel?.selectedItem?.value != this) {
            viewModel?.selectedItem?.value = this
            OmegaUtil.trackFutureDateClick()
        }

    }

}
