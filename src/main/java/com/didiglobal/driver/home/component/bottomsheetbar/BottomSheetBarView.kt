/*
 * A title bar that slides down from above the screen and fades in as the home bottom sheet nears
 * full expansion, the reverse of the sheet's top container fading out. The constructor builds it
 * hidden and shifted up by its own height, with status bar padding and dark mode color actions.
 * Once BottomSheetBarPresenter hands over the sheet behavior, bindBehavior adds a single slide
 * callback. That callback sets alpha, translation and visibility from the slide offset and the
 * behavior's bottomAlphaRatio.
 */
package com.didiglobal.driver.home.component.bottomsheetbar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.ImageDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.support.util.StatusBarUtils
import com.didiglobal.driver.home.component.bottomsheet.view.GDHomeXPopupV2
import com.didiglobal.driver.home.state.holder.IndexPair
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class BottomSheetBarView(context: Context) : RelativeLayout(context) {
    private val barHeight: Int
    private val statusBarHeight: Int
    private var callbackAdded = false

    init {
        statusBarHeight = StatusBarUtils.getStatusBarHeight()
        // The bar height covers 60dp of content plus the status bar, because the top padding below
        // reserves the status bar area.
        barHeight = dpToPx(60f) + statusBarHeight
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.gd_home_xpopup_v2_title_bar_layout)
        // The arrow and the title are moved down by half the status bar height.
        val translationY = statusBarHeight / 2f
        findViewById<ImageView>(R.id.title_bar_collapse_button)?.let {
            it.setOnClickListener {
                EventBus.getDefault().post(IndexPair(6))
            }
            ResourcesCompat.getDrawable(it.resources, R.drawable.gd_home_sheet_title_arrow_down_dark_mode, null)
                    ?.let { drawable ->
                        DarkModeManager.attachViewAction(
                                it,
                                ImageDrawable(it, drawable)
                        )
                    }
            it.translationY = translationY
        }
        findViewById<GlobalTextView>(R.id.title_bar_title_text)?.let {
            it.translationY = translationY
            it.setOnClickListener {
                EventBus.getDefault().post(IndexPair(6))
            }
        }
        // Starts gone and translated up by its full height, so nothing shows until the sheet
        // slides past bottomAlphaRatio.
        visibility = View.GONE
        layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, barHeight)
        this.translationY = -1f * barHeight
        setPadding(0, statusBarHeight, 0, 0)
        // 消费点击事件
        setOnClickListener { }
        setBackgroundColor(colorRes(R.color.white))
        DarkModeManager.attachViewAction(this, BackgroundColor(this, colorRes(R.color.custom_white_btn_text_normal), colorRes(R.color.white)))
        findViewById<GlobalTextView>(R.id.title_bar_title_text)?.let {
            DarkModeManager.attachViewAction(it, TextColor(it, colorRes(R.color.driver_color_common_light_gray)))
        }
    }

    fun bindBehavior(bottomSheetBehavior: GDHomeXPopupV2.CustomBottomBehavior) {
        // The flag allows one callback per view, so repeated events do not stack callbacks; a
        // behavior delivered later is ignored.
        if (!callbackAdded) {
            callbackAdded = true
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val bottomSliderOffset = bottomSheetBehavior.bottomAlphaRatio
                    // Up to bottomAlphaRatio the bar is transparent, but its translation stays
                    // where the last slide left it.
                    if (slideOffset <= bottomSliderOffset) {
                        // 完全隐藏
                        alpha = 0f
                    } else if (slideOffset >= 1f) {
                        // 完全显示
                        translationY = 0f
                        alpha = 1f
                    } else {
                        // Example: bottomAlphaRatio 0.446, slideOffset 0.723 and a 252 px bar
                        // (60dp at 3 px per dp plus a 72 px status bar) give remain 0.5,
                        // translationY -126 and alpha 0.5.
                        var remain = (slideOffset - bottomSliderOffset) / (1f - bottomSliderOffset).coerceAtLeast(0.001f)
                        // Out-of-range values hide the bar instead of showing it.
                        if (remain < 0f || remain > 1f) {
                            remain = 0f
                        }
                        translationY = -1 * (1 - remain) * barHeight
                        alpha = remain
                    }

                    // 使标题栏完全隐藏时不再可点击
                    if (alpha <= 0f && visibility == View.VISIBLE) {
                        visibility = View.GONE
                    } else if (alpha > 0f && visibility == View.GONE) {
                        visibility = View.VISIBLE
                    }
                }
            })
        }
    }
}
