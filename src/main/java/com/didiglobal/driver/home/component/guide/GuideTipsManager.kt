/*
 * Singleton that gathers candidate guide bubbles and keeps the one with the lowest priority number
 * whose tag is not yet recorded as shown. It shows that bubble once updateTypeState has reported
 * all four readiness types 0–3. Display is posted 500 ms later, anchored above the tip's view. The
 * bubble is repositioned on every draw, dismissed after 5 s or when the view detaches, and
 * recorded in MMKV so that it is skipped later. Once a bubble is scheduled, isShow turns on, and
 * offers and state updates are ignored for the rest of the instance's life.
 */
package com.didiglobal.driver.home.component.guide

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.kotlinext.dp
import com.didiglobal.ui.tips.TipsPopupWindow
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.Volatile

/**
 * 新手引导气泡管理器
 * <p>
 * 各前置条件都满足后，展示优先级最高且未展示过的气泡，以该气泡对应的控件位置作为气泡展示位置。
 */
class GuideTipsManager {

    companion object {
        /**
         * Created on first access under a lock, so concurrent callers share one instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GuideTipsManager() }

        @JvmStatic
        val instance: GuideTipsManager
            get() = instanceHolder.value
    }

    /**
     * Best candidate so far; set to null once it is scheduled.
     */
    @Volatile
    private var pendingTips: TipsInfo? = null

    @Volatile
    private var typeState = TypeState()
    /**
     * Set by type 4 but not part of isReadyToShow; it only gates priority-4 tips.
     */
    private var typeGuideShown = false

    @Synchronized
    fun offerTips(tips: TipsInfo) {
        if (typeState.isShowState() || isTipsVisited(tips.tag)) {
            return
        }
        // A lower number wins, and ties keep the earlier offer. Example: with priority 2 pending,
        // an offer of 1 replaces it and an offer of 3 is dropped. With nothing pending, the
        // comparison is against Int.MAX_VALUE.
        if (tips.priority < (pendingTips?.priority ?: Int.MAX_VALUE)) {
            pendingTips = tips
        }
    }

    @Synchronized
    fun updateTypeState(type: Int) {
        if (typeState.isShowState()) return
        // Unknown types change nothing, but readiness is still re-checked; type 4 can therefore
        // trigger display when types 0–3 are already set.
        when (type) {
            0 -> typeState.typeGuide = true
            1 -> typeState.typeSwitchState = true
            2 -> typeState.typeSideToolLeft = true
            3 -> typeState.typeSideToolRight = true
            4 -> typeGuideShown = true
        }
        if (typeState.isReadyToShow()) {
            showPendingTips()
        }
    }

    private fun showPendingTips() {
        pendingTips?.let { tips ->
            when (tips.priority) {
                1 -> showTipsLeft(tips)
                2 -> showTipsBySide(tips, 1)
                3 -> showTipsBySide(tips, 2)
                4 -> showTypeGuideTips(tips)
            }
        }
    }

    private fun showTipsLeft(tips: TipsInfo) {
        scheduleTips(tips, isLeft = true)
    }

    private fun showTipsBySide(tips: TipsInfo, tag: Int) {
        scheduleTips(tips, isLeft = tag == 1)
    }

    private fun showTypeGuideTips(tips: TipsInfo) {
        // Returning here leaves pendingTips set and isShow false, so a later type 4 update can
        // still show it.
        if (!typeGuideShown) return
        scheduleTips(tips, isLeft = true)
    }

    private fun scheduleTips(tips: TipsInfo, isLeft: Boolean) {
        ThreadUtil.postDelayed(
            { showTipsInView(tips, isLeft) },
            500L
        )
        // Set before the delayed display runs, so no second bubble can be scheduled during the 500
        // ms wait.
        typeState.isShow = true
        pendingTips = null
    }

    private fun showTipsInView(tips: TipsInfo, isLeft: Boolean) {
        // If the anchor view was collected during the delay, nothing is shown and the tag is not
        // marked visited.
        val view = tips.getView().get() ?: return
        val context = view.context
        val globalTips = TipsPopupWindow(context).apply {
            setBgColor(R.color.driver_color_common_black)
            isOutsideTouchable = false
            setOnTipClickListener({ onTipClicked(tips, it) }, true)
            setText(tips.text)
        }

        // Removes itself and dismisses the bubble when the anchor leaves the window, so the popup
        // does not outlive its view.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                if (globalTips.isShowing) globalTips.dismiss()
            }
        }
        view.addOnAttachStateChangeListener(listener)

        // The 4 dp horizontal shift changes sign under RTL so that it always points inward from
        // the anchored edge; -10 dp lifts the bubble.
        if (isLeft) {
            globalTips.showAboveStart(
                view,
                4.dp * (if (ResourceUtils.isRtl()) -1 else 1),
                (-10).dp
            )
        } else {
            globalTips.showAboveEnd(
                view,
                4.dp * (if (ResourceUtils.isRtl()) 1 else -1),
                (-10).dp
            )
        }

        // Recorded when displayed, not when clicked, so a bubble appears at most once per tag.
        markTipsVisited(tips.tag)
        ThreadUtil.postDelayed({ dismissPopupIfShowing(globalTips) }, 5000)

        // Keeps the bubble attached to the view while the view moves; the dismiss listener below
        // removes this hook.
        val onDrawListener = ViewTreeObserver.OnDrawListener {
            repositionOnDraw(globalTips, view, isLeft)
        }
        view.viewTreeObserver.addOnDrawListener(onDrawListener)

        globalTips.setOnDismissListener {
            removeDrawListener(view, onDrawListener)
        }

        HomeOmegaUtil.trackNewbieGuideBubblesExposure(tips.tag)
    }

    private fun onTipClicked(tips: TipsInfo, v: View) {
        HomeOmegaUtil.trackNewbieGuideBubblesClick(tips.tag)
    }

    private fun dismissPopupIfShowing(globalTips: TipsPopupWindow) {
        if (globalTips.isShowing) {
            globalTips.dismiss()
        }
    }

    private fun repositionOnDraw(
        globalTips: TipsPopupWindow,
        view: View,
        isLeft: Boolean
    ) {
        if (globalTips.isShowing) {
            positionPopup(view, globalTips, isLeft)
        }
    }

    private fun removeDrawListener(view: View, listener: ViewTreeObserver.OnDrawListener) {
        view.viewTreeObserver.removeOnDrawListener(listener)
    }

    private fun positionPopup(
        anchorView: View,
        globalTips: TipsPopupWindow,
        isLeft: Boolean
    ) {
        // Example at density 2 in LTR: anchor x 100, width 200, popup 150 wide and 60 high. Start
        // side gives x 108; end side gives 100+200-150-8 = 142. y is anchor top minus 60 minus 20.
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        val width = globalTips.contentView.measuredWidth
        val height = globalTips.contentView.measuredHeight
        val horizontalOffset = 4.dp
        val verticalOffset = (-10).dp

        val popupX: Int
        val popupY: Int

        if (isLeft) {
            popupX = if (ResourceUtils.isRtl()) {
                location[0] + anchorView.width - width - horizontalOffset * -1
            } else {
                location[0] + horizontalOffset
            }
            popupY = location[1]
        } else {
            popupX = if (ResourceUtils.isRtl()) {
                location[0] - horizontalOffset * 1
            } else {
                location[0] + anchorView.width - width + horizontalOffset * -1
            }
            popupY = location[1]
        }
        globalTips.update(popupX, popupY - height + verticalOffset, -1, -1)
    }

    /**
     * Stored in the "app_visit_info" store under "tips_" plus the tag.
     */
    private fun isTipsVisited(tag: String): Boolean {
        return MmkvHelper.getBoolean("app_visit_info", "tips_" + tag, false)
    }

    private fun markTipsVisited(tag: String) {
        MmkvHelper.putBoolean("app_visit_info", "tips_" + tag, true)
    }

    /**
     * The four readiness flags reported by updateTypeState, plus isShow, which records that a
     * bubble has been scheduled.
     */
    data class TypeState(
        var typeSwitchState: Boolean = false,
        var typeSideToolLeft: Boolean = false,
        var typeSideToolRight: Boolean = false,
        var typeGuide: Boolean = false,
        var isShow: Boolean = false
    ) {

        fun isShowState(): Boolean {
            return isShow
        }

        fun isReadyToShow(): Boolean {
            // True only when all four flags are set and no bubble has been scheduled yet.
            return typeSwitchState && typeSideToolLeft && typeSideToolRight && typeGuide && !isShow
        }
    }

    /**
     * The anchor is held through a WeakReference, so a pending tip does not keep its view from
     * being collected.
     */
    class TipsInfo(
        val priority: Int,
        val tag: String,
        private val viewRef: WeakReference<View>,
        val text: String
    ) {

        fun getView(): WeakReference<View> {
            return viewRef
        }
    }

}
