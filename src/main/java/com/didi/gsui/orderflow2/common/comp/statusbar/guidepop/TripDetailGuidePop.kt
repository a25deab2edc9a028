/*
 * Builds a tip above the content view pointing at trip details. The shown state is readable
 * through the static hasBeenShown. createPopup forces the manager on if the guide was already
 * recorded. Otherwise it shows the tip 500 ms later, unless the manager is enabled; there is no
 * visibility check. Callers can close the tip with or without recording it as shown.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.ui.tips.TipsPopupWindow
import com.garvidor.didi.util.ScreenUtils

class TripDetailGuidePop(
        listener: GuidePopManager? = null, anchorView: View? = null, contentView: View? = null)
    : BasePopGuide(listener, anchorView, contentView) {

    companion object {
        private val tripDetailKey = "gd_serving_v2_status_bar_trip_detail_guide"

        /**
         * On the companion, so callers can check the stored state without an instance.
         */
        fun hasBeenShown(): Boolean {
            return ImConfigPreferences.getInstance().isGuideShown(tripDetailKey, 3)
        }
    }

    private var pendingRunnable: Runnable? = null

    override fun createPopup(): TipsPopupWindow? {
        val manager = listener ?: return null
        val root = anchorView?.rootView ?: return null
        val context = anchorView?.context ?: return null
        // This local shadows the anchorView property; the tip is anchored to contentView. If
        // contentView is null, this returns null without dispatching.
        val anchorView: View = this.contentView ?: return null

        if (hasBeenShown()) {
            manager.dispatchForced()
            return null
        }

        val popup = TipsPopupWindow(context)
        popup.setText(context.getString(R.string.GDriver_replies_Click_Details_BnYe))
        popup.setOnTipClickListener { v -> onTipClicked(v) }
        popup.isFocusable = true
        popup.isOutsideTouchable = true

        // The anchor captured here is contentView, not the anchorView property.
        pendingRunnable = Runnable { showWhenVisible(manager, popup, anchorView) }
        root.postDelayed(pendingRunnable, 500L)

        return popup
    }

    private fun onTipClicked(view: View?) {
        ImConfigPreferences.getInstance().setGuideShown(tripDetailKey, 3)
        listener?.pause()
    }

    /**
     * Unlike the map and nav guides, this shows without checking that the anchor is visible.
     */
    private fun showWhenVisible(manager: GuidePopManager, popup: TipsPopupWindow, anchorView: View) {
        if (manager.isEnabled()) {
            return
        }

        ImConfigPreferences.getInstance().markGuideShown(tripDetailKey)
        // Sits 12dp away from the content view.
        popup.showAboveEnd(anchorView, 0, ScreenUtils.dpToPx(12f))
    }

    override fun onRelease() {
        if (pendingRunnable != null) {
            anchorView?.removeCallbacks(pendingRunnable)
            pendingRunnable = null
        }
    }

    /**
     * Closes a showing tip without recording anything.
     */
    fun dismissTip() {
        val popup = popup ?: return
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    /**
     * Records the guide with the same call a tap makes, but only when the tip was actually
     * showing.
     */
    fun dismissAndRecord() {
        val popup = popup ?: return
        if (popup.isShowing) {
            popup.dismiss()
            ImConfigPreferences.getInstance().setGuideShown(tripDetailKey, 3)
        }
    }
}
