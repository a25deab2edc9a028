/*
 * Shows a tip bubble above a target view at most once per device and hides it after five seconds,
 * counting shows in DriverPreferences under a key that includes the device id. showTips checks its
 * inputs and the once-shown flag, loads the count on first use and, when below the limit, shows
 * the bubble and schedules hideTips. showTipsUnSafe builds the popup only for a live
 * BaseHomePageActivity and raises the count both in memory and in storage.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.content.Context
import android.view.View
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.gsui.main.BaseHomePageActivity
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.tips.TipsPopupWindow

class OfflineTipsHelper(private val mTargetView: View?, private val mContext: Context?) {

    private val SP_KEY_DRIVER_ENDOFF_TIPS_V2_TIMES =
        "driver_endoff_tips_v2_times" + SessionInfo.getInstance().deviceId

    /**
     * Null until first read from preferences, then cached for later calls.
     */
    private var mShowTimes: Int? = null
    private val MAX_TIME_SHOW = 1
    private var mTipsView: TipsPopupWindow? = null

    /**
     * Set only when the stored count is already at the limit, so later showTips calls return at
     * once.
     */
    private var isTargetShowed = false


    fun showTips() {

        if (mTargetView == null || mContext == null) {
            return
        }

        //todo 是否要关联页面生命周期
        if (isTargetShowed) {
            return
        }
        // Dismisses any earlier bubble so two never stack.
        hideTips()

        if (mShowTimes == null) {
            mShowTimes = DriverPreferences.getInstance()
                ?.getInt(SP_KEY_DRIVER_ENDOFF_TIPS_V2_TIMES, 0) ?: 0
        }
        // With MAX_TIME_SHOW 1: a stored 0 shows the bubble and the count becomes 1, and the next
        // call sees 1 and shows nothing. A null count falls back to 999 and fails the check.
        if ((mShowTimes ?: 999) < MAX_TIME_SHOW) {
            try {
                showTipsUnSafe(mShowTimes ?: 999)
                ThreadUtil.postDelayed({
                    hideLater();
                }, DELAY_HIDE_TIME.toLong());
            } catch (ignored: Exception) {
            }
        } else {
            isTargetShowed = true;
        }
    }

    private val DELAY_HIDE_TIME = 5_000

    private fun hideLater() {
        hideTips();
    }

    /**
     * The parameter shadows the field, and both the field and the stored value become parameter +
     * 1. If the context is not a live BaseHomePageActivity, nothing is shown and the count stays
     * as it was.
     */
    private fun showTipsUnSafe(mShowTimes: Int) {
        val context = mContext

        if (context is BaseHomePageActivity && !context.isDestroyed) {
            val tips = TipsPopupWindow(context)
            tips.setBgColor(R.color.driver_color_common_black)
            tips.setOnTipClickListener(View.OnClickListener { v: View? ->
                HomeOmegaUtil.trackNewbieGuideBubblesClick("offline")
            }, true)
            tips.setText(TextUtil.getString(R.string.GDriver_homepage_laGw_OSCK))

            tips.setOutsideTouchable(false)
            this.mTipsView = tips
            mTargetView?.let {
                tips.showAboveStart(
                    it,
                    0, 0)
            }
            HomeOmegaUtil.trackNewbieGuideBubblesExposure("offline")

            this.mShowTimes = mShowTimes + 1
            DriverPreferences.getInstance()
                ?.putIntAndApply(SP_KEY_DRIVER_ENDOFF_TIPS_V2_TIMES, mShowTimes + 1)
        }
    }

    fun hideTips() {
        dismissTipsUnSafe()
    }

    private fun dismissTipsUnSafe() {
        try {
            if (mTipsView != null) {
                mTipsView?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    fun isTipsShowing(): Boolean {
        return if (mTipsView != null) {
            mTipsView?.isShowing() ?: false
        } else false
    }
}
