/*
 * Builds a tip under the navigation card, raised by the bottom padding of the card's first child.
 * Like the other guides, it checks the stored shown state first and shows after a 500 ms delay. It
 * forces the manager on when it cannot show. After showing, it watches the card's layout; when the
 * card's height changes, it re-shows the tip at the same offset, debounced by 80 ms. onRelease
 * removes the delayed show, the layout listener and any pending reposition.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop

import android.view.View
import android.view.ViewGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.ui.tips.TipsPopupWindow

class NavGuidePop(
        listener: GuidePopManager? = null, anchorView: View? = null, contentView: View? = null)
    : BasePopGuide(listener, anchorView, contentView) {

    private val configKey = "gd_serving_v2_status_bar_nav_guide"
    private var pendingShow: Runnable? = null
    /**
     * Looked up at show time and kept so that repositioning and listener removal act on the same
     * view.
     */
    private var navCardView: View? = null
    /**
     * Posted on the card after a height change to re-show the tip.
     */
    private var layoutRunnable: Runnable? = null
    private var layoutListener: View.OnLayoutChangeListener? = null

    override fun createPopup(): TipsPopupWindow? {
        val manager = listener ?: return null
        val root = anchorView?.rootView ?: return null
        val context = anchorView?.context ?: return null
        // 已经显示过
        if (ImConfigPreferences.getInstance().isGuideShown(configKey, 3)) {
            manager.dispatchForced()
            return null
        }

        val popup = TipsPopupWindow(context)
        popup.setText(context.getString(R.string.GDriver_replies_Click_navigate_akdw))
        popup.setOnTipClickListener { v -> onTipClicked(v) }
        popup.isFocusable = true
        popup.isOutsideTouchable = true

        pendingShow = Runnable {
            showWhenVisible(manager, root, popup)
        }
        // The show check runs 500 ms after the popup is created.
        root.postDelayed(pendingShow, 500L)
        return popup
    }

    private fun onTipClicked(view: View?) {
        ImConfigPreferences.getInstance().setGuideShown(configKey, 3)
        listener?.pause()
    }

    private fun showWhenVisible(manager: GuidePopManager, root: View?, popup: TipsPopupWindow) {
        if (manager.isEnabled()) {
            return
        }

        navCardView = root?.findViewById(R.id.maprouter_navicard_layout)
        if (navCardView?.isShown == true) {
            // 按第一个子视图的 paddingBottom 上移提示
            val viewGroup = navCardView as? ViewGroup
            val navText = viewGroup?.getChildAt(0)
            // Example: a first child with 24 px of bottom padding gives a y offset of -24, lifting
            // the tip by 24 px. With no child, the offset is 0.
            val paddingBottom = navText?.paddingBottom ?: 0

            ImConfigPreferences.getInstance().markGuideShown(configKey)
            popup.showBelowCenter(navCardView, 0, -paddingBottom)

            layoutRunnable = Runnable { repositionTip(popup, paddingBottom) }
            // Registered only after the tip is shown, so layout changes before that are ignored.
            layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onNavCardLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
            navCardView?.addOnLayoutChangeListener(layoutListener)
        } else {
            manager.dispatchForced()
        }
    }

    /**
     * Reuses the offset captured at first show; the child's padding is not read again.
     */
    private fun repositionTip(popup: TipsPopupWindow, paddingBottom: Int) {
        popup.showBelowCenter(navCardView, 0, -paddingBottom)
    }

    private fun onNavCardLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only height changes count. Moving the card from 0..200 to 50..250 keeps the height at
        // 200 and does nothing, while 0..260 schedules a reposition.
        if ((oldBottom - oldTop) != (bottom - top)) {
            // Removing before posting collapses a burst of changes into one reposition, 80 ms
            // after the last change.
            navCardView?.removeCallbacks(layoutRunnable)
            navCardView?.postDelayed(layoutRunnable, 80L)
        }
    }

    override fun onRelease() {
        if (pendingShow != null) {
            anchorView?.removeCallbacks(pendingShow)
            pendingShow = null
        }
        if (layoutListener != null) {
            // The listener is removed only when one was registered, which happens only after the
            // tip was shown.
            navCardView?.removeOnLayoutChangeListener(layoutListener)
        }
        navCardView?.removeCallbacks(layoutRunnable)
        // After this, the later removal calls do nothing, because they go through navCardView.
        navCardView = null
    }
}
