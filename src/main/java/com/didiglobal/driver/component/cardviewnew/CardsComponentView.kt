/*
 * A FrameLayout that hosts the cards and connects them to CardViewManager. On construction it sets
 * layout params that pin it to the top below a fixed offset, registers day and night theme
 * switching with DarkModeManager, and gives the manager a helper. The manager can then ask that
 * helper whether to collapse on first show and whether to intercept touches. toggleCardView
 * collapses the cards when CardViewManager2 reports them visible and expands them otherwise.
 */
package com.didiglobal.driver.component.cardviewnew

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.didiglobal.driver.base.mmsc.MessageQueueManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.mvp.PageView
import com.didiglobal.homepage.widget.cardview.CardViewManager
import com.didiglobal.homepage.widget.cardview.CardsContainerView
import com.garvidor.didi.util.ScreenUtils

class CardsComponentView(context: Context) : FrameLayout(context), PageView<CardsComponentView> {

    /**
     * The sum of dpToPx(55f) and the status bar height; both layout-param branches use it as the
     * top margin.
     */
    private val topOffset = ScreenUtils.dpToPx(55f) + ScreenUtils.getStatusBarHeight()

    private val viewHelper = object : CardViewManager.ICardViewManagerHelper {
        override fun firstShowNeedCollapse(): Boolean {
            // Collapse on first show follows CardViewManager2's visibility flag.
            return CardViewManager2.instance.isVisible
        }

        override fun interceptTouchEvent(): Boolean {
            // Touches are intercepted while MessageQueueManager has pending messages.
            return MessageQueueManager.getInstance().hasPending()
        }
    }

    init {
        // The comparison is strict, so API 23 (M) itself takes the RelativeLayout branch; only API
        // 24 and above get LinearLayout params with top gravity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP
                topMargin = topOffset
            }
        } else {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                topMargin = topOffset
            }
        }
        // Switches the cards' theme style when the dark mode changes
        DarkModeManager.instance.registerView(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                CardViewManager.getInstance(context).setThemeStyle(CardsContainerView.STYLE_NIGHT)
            }

            override fun revert() {
                CardViewManager.getInstance(context).setThemeStyle(CardsContainerView.STYLE_DAY)
            }
        })
        // The helper is installed on the manager from this constructor.
        CardViewManager.getInstance(context).viewHelper = viewHelper
    }

    fun toggleCardView() {
        // When the cards are visible they are collapsed; when they are hidden they are expanded.
        if (CardViewManager2.instance.isVisible) {
            CardViewManager.getInstance(context).collapsed()
        } else {
            CardViewManager.getInstance(context).expand()
        }
    }

    override fun getView(): CardsComponentView = this
}
