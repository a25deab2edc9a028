/*
 * Builds a tip pointing at the map traffic-report button. createPopup gives up at once, forcing
 * the manager on, when reporting is off or the guide is already recorded. Otherwise it posts a
 * check 500 ms later. That check shows the tip above the report button if the button is on screen,
 * and forces the next guide if not. Tapping the tip records it as shown and pauses the manager.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop

import android.view.View
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.ui.tips.TipsPopupWindow
import com.garvidor.didi.util.ScreenUtils

class MapReportGuidePop(
        listener: GuidePopManager? = null, anchorView: View? = null, contentView: View? = null)
    : BasePopGuide(listener, anchorView, contentView) {

    /**
     * The preference key under which the shown state of this guide is stored and checked.
     */
    private val configKey = "gd_serving_v2_map_report_guide"
    private var pendingRunnable: Runnable? = null

    /**
     * Returns the popup before it is shown; showing waits for the delayed runnable. A missing
     * listener, anchor root or context returns null without dispatching.
     */
    override fun createPopup(): TipsPopupWindow? {
        val manager = listener ?: return null
        val root = anchorView?.rootView ?: return null
        val context = anchorView?.context ?: return null
        if (!ApolloUtils.isReportEnabled() || ImConfigPreferences.getInstance().isGuideShown(configKey, 3)) {
            // Forcing lets the manager move on, high-priority queue included, because this guide
            // will not appear.
            manager.dispatchForced()
            return null
        }

        val popup = TipsPopupWindow(context)
        popup.setText(context.getString(R.string.GDriver_DriverReports_Problem_Reporting_aUeG))
        popup.setOnTipClickListener { v -> onTipClicked(v) }
        popup.isFocusable = true
        popup.isOutsideTouchable = true

        pendingRunnable = Runnable {
            showWhenVisible(manager, root, popup)
        }
        // The runnable is posted on the root view, 500 ms later.
        root.postDelayed(pendingRunnable, 500L)

        return popup
    }

    private fun onTipClicked(view: View?) {
        ImConfigPreferences.getInstance().setGuideShown(configKey, 3)
        // Pausing makes the manager's next ordinary dispatch take from the high-priority queue.
        listener?.pause()
    }

    private fun showWhenVisible(manager: GuidePopManager, root: View?, popup: TipsPopupWindow) {
        // While the manager is enabled, this returns without showing or dispatching.
        if (manager.isEnabled()) {
            return
        }
        val reportView = root?.findViewById<View>(R.id.maprouter_navi_traffic_report_imageview)
        if (reportView?.isShown == true) {
            // The guide is marked before the tip appears, so marking does not depend on the tip
            // being seen.
            ImConfigPreferences.getInstance().markGuideShown(configKey)
            // The tip sits 12dp away from the report button.
            popup.showAboveEnd(reportView, 0, ScreenUtils.dpToPx(12f))
        } else {
            // A missing or hidden report button skips straight to the next guide.
            manager.dispatchForced()
        }
    }

    override fun onRelease() {
        if (pendingRunnable != null) {
            anchorView?.removeCallbacks(pendingRunnable)
            // Nulling the field makes a repeated release skip this block.
            pendingRunnable = null
        }
    }
}
