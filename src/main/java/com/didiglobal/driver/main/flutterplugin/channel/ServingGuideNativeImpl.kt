/*
 * Shows two one-time tooltip guides over the map page in the activity on top of the stack: first
 * one below the navigation card, then one above the traffic-report button. The can-show checks
 * look up those views in the top activity's window and read each guide's shown flag, storing the
 * views in fields that the show methods later use as anchors, so a check must run before showing.
 * Dismissing the nav tooltip chains to the traffic tooltip when that can show. Otherwise, and
 * always after the traffic tooltip closes, the Flutter container is closed through
 * FlutterChannelRegistrar.unregister.
 */
package com.didiglobal.driver.main.flutterplugin.channel

import android.view.View
import android.view.ViewGroup
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.driver_uni_business.api.servingguide.host.ServingGuideListener
import com.didiglobal.driver.main.view.GlobalTipsPopup
import com.didiglobal.lambo.ReporterFactory
import com.garvidor.didi.util.ScreenUtils

class ServingGuideNativeImpl : ServingGuideListener {

    /**
     * Set only once the nav tooltip is on screen and cleared in its dismiss callback; while set,
     * height changes of the nav card re-post the realign task.
     */
    var layoutChangeListener: View.OnLayoutChangeListener? = null
    private var navCardView: View? = null
    private var trafficReportView: View? = null
    private var trafficGuideShowTask: Runnable? = null
    private var navGuideShowTask: Runnable? = null
    /**
     * Kept so the nav dismiss callback can cancel a pending realign before it reopens the popup.
     */
    private var navGuideRealignTask: Runnable? = null

    /**
     * Each call refreshes navCardView, and trafficReportView too when the nav check fails, because
     * || skips the traffic check once the nav check passes.
     */
    override fun canShow(): Boolean {
        return canShowNavGuide() || canShowTrafficGuide()
    }

    /**
     * The traffic branch is taken without re-checking, so it relies on an earlier canShow having
     * set trafficReportView; if that field is null, the show task is never posted.
     */
    override fun show() {
        if (canShowNavGuide()) {
            showNavGuide()
            DriverLogger.getInstance()
                .d3("ServingGuideUniNativeImpl", "showNextServingNativeGuide showNavGuide ")
        } else {
            showTrafficGuide()
            DriverLogger.getInstance()
                .d3("ServingGuideUniNativeImpl", "showNextServingNativeGuide showTrafficGuide")
        }
    }


    //判断是否展示行程中联动新手引导
    private fun shouldShowGuide(key: String): Boolean {
        // Returns true while the stored state for this key is not yet shown; markGuideShown in the
        // show tasks flips it, so each guide appears once.
        val guideShown: Boolean = ImConfigPreferences.getInstance().getGuideState(
            key,
            3
        )
        return !guideShown
    }

    //检测新手引导点击导航并返回
    private fun canShowNavGuide(): Boolean {
        if (!isMapPageActive()) {
            return false
        }
        // 导航卡片是否存在
        navCardView = ActivityStackManager.getInstance()
            .getTopActivity()
            .window
            .findViewById(R.id.maprouter_navicard_layout)
        return shouldShowGuide("gdf_serving_nav_guide_key")
                && navCardView != null
    }

    //检测新手引导事故上报
    private fun canShowTrafficGuide(): Boolean {
        if (!isMapPageActive()) {
            return false
        }

        // 导航路况上报按钮是否显示
        trafficReportView = ActivityStackManager.getInstance()
            .getTopActivity()
            .window
            .findViewById(R.id.maprouter_navi_traffic_report_imageview)
        // The button must also be on screen (isShown requires the view and all its ancestors to be
        // visible), and reporting must be enabled by ApolloUtils.
        return (shouldShowGuide("gdf_serving_traffic_guide_key")
                && ApolloUtils.isReportEnabled()
                && trafficReportView != null) && trafficReportView!!.isShown
    }

    //检测栈顶页面是否可用
    private fun isMapPageActive(): Boolean {
        // Requires a non-null top activity that is neither finishing nor destroyed before any
        // findViewById on its window.
        return ActivityStackManager.getInstance().topActivity != null
                && !ActivityStackManager.getInstance().topActivity.isFinishing
                && !ActivityStackManager.getInstance().topActivity.isDestroyed
    }

    //展示“点击导航并返回”
    private fun showNavGuide() {
        // Every step of both guides is reported under the same escaped event label, with a
        // different action text per step.
        ReporterFactory.create("flutter_serving")
            .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "NavGuide show")
        val navGuideShowTips =
            GlobalTipsPopup(DriverApplication.getInstance().applicationContext)
        navGuideShowTips.setTipText(
            DriverApplication.getInstance().applicationContext.getString(R.string.GDriver_replies_Click_navigate_akdw))
        // Removes the resize listener and any pending realign before chaining, so a queued realign
        // cannot reopen this popup once it is dismissed.
        navGuideShowTips.setDismissCallback {
            DriverLogger.getInstance().d3("ServingGuideUniNativeImpl", "showNavGuide dismiss")
            ReporterFactory.create("flutter_serving")
                .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "NavGuide close")
            navCardView?.removeOnLayoutChangeListener(layoutChangeListener)
            navCardView?.removeCallbacks(navGuideRealignTask)
            layoutChangeListener = null
            navGuideShowTask = null
            navGuideRealignTask = null
            if (canShowTrafficGuide()) {
                showTrafficGuide()
            }else{
                ReporterFactory.create("flutter_serving")
                    .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "closeServingGuideContainer")
                FlutterChannelRegistrar.unregister()
            }
        }
        navGuideShowTips.isFocusable = true
        navGuideShowTips.isOutsideTouchable = true
        // Runs 500 ms after posting, and the shown flag is written only when the task actually
        // runs.
        navGuideShowTask = Runnable {
            if (navCardView == null){
                return@Runnable
            }
            // The popup is pulled up by the first child's bottom padding: paddingBottom 24 px
            // gives showBelow(navCardView, 0, -24). A card that is not a ViewGroup, or has no
            // children, uses 0.
            var paddingToAdjust = 0
            val firstChild = (navCardView as? ViewGroup)?.getChildAt(0)
            if (firstChild != null) {
                paddingToAdjust = firstChild.paddingBottom
            }
            ImConfigPreferences.getInstance()
                .markGuideShown("gdf_serving_nav_guide_key")
            navGuideShowTips
                .showBelow(navCardView, 0, -paddingToAdjust)
            // Copied into a val so the realign lambda reuses the same offset as the first show.
            val finalPaddingToAdjust = paddingToAdjust

            navGuideRealignTask = Runnable {
                navGuideShowTips.showBelow(navCardView, 0, -finalPaddingToAdjust)
            }
            // Only height changes trigger a realign; several changes within 80 ms collapse into
            // one, because the pending post is removed before the new one.
            layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (oldBottom - oldTop != bottom - top) {
                    navCardView?.removeCallbacks(navGuideRealignTask)
                    navCardView?.postDelayed(navGuideRealignTask, 80)
                }
            }
            navCardView?.addOnLayoutChangeListener(
                layoutChangeListener
            )
        }
        // Posted through the nav card, so a null card means the tooltip never appears and its
        // dismiss chain never runs.
        navCardView?.postDelayed(navGuideShowTask, 500)
    }

    //展示“路况上报引导”
    private fun showTrafficGuide() {
        ReporterFactory.create("flutter_serving")
            .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "TrafficGuide show")
        val trafficGuideShowTips =
            GlobalTipsPopup(DriverApplication.getInstance().applicationContext)
        trafficGuideShowTips.setTipText(
            DriverApplication.getInstance().applicationContext.getString(R.string.GDriver_DriverReports_Problem_Reporting_aUeG))
        // The traffic tooltip is the last step, so its dismissal always closes the container.
        trafficGuideShowTips.setDismissCallback {
            trafficGuideShowTask = null
            DriverLogger.getInstance().d3("ServingGuideUniNativeImpl", "showTrafficGuide dismiss")
            ReporterFactory.create("flutter_serving")
                .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "TrafficGuide close")

            ReporterFactory.create("flutter_serving")
                .report("\u884c\u7a0b\u4e2d\u8054\u52a8\u5f15\u5bfc", "closeServingGuideContainer")
            FlutterChannelRegistrar.unregister()
        }

        trafficGuideShowTips.isFocusable = true
        trafficGuideShowTips.isOutsideTouchable = true
        trafficGuideShowTask = Runnable {
            ImConfigPreferences.getInstance()
                .markGuideShown("gdf_serving_traffic_guide_key")
            // dpToPx turns 12 dp into pixels for the current screen density before the value
            // reaches showAbove.
            val margin: Int = ScreenUtils.dpToPx(12f)
            trafficGuideShowTips.showAbove(trafficReportView, 0, margin)
        }
        // With a null trafficReportView nothing is posted, so neither the popup nor the shown flag
        // happens.
        trafficReportView?.postDelayed(trafficGuideShowTask, 500)
    }
}
