/*
 * Shows the in-page navigation bubble of the status bar: an exit-navigation button, ETA/EDA text,
 * arrival text and time, a tinted trip status dot and a bottom-sheet handle with a one-time guide
 * tip. Callers push state through updateStatus, updateEta and updateArrival. updateStatus and
 * updateArrival store curStatus and arrivalStr and then recompute the dot's visibility from both.
 * The guide tip waits for a NavViewHelper event on EventBus and is then posted 500 ms later on the
 * root view. Detaching cancels a pending tip and unregisters from EventBus.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.navview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.OrderTravelUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.tips.TipsPopupWindow
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 运行中状态栏页面内导航气泡
 */
class StatusBarNavContentView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Preference key under which the handle guide's shown state is written and checked.
     */
    private val HANDLE_TIPS_TAG : String = "INNER_NAV_BOTTOMSHEET_HANDLE_TIPS"
    var arrivalStr: String? = null
    var curStatus: Int? = null
    /**
     * Set by the first NavViewHelper event; showGuideTips does nothing until then.
     */
    var otherGuideCompleted: Boolean = false
    /**
     * True from the moment a tip is scheduled, which blocks a second schedule. Detaching resets it
     * only while the tip is still pending.
     */
    var hasPlayed: Boolean = false
    /**
     * Pending delayed tip, kept so that detaching can remove it from the root view's queue; it is
     * cleared when it runs.
     */
    private var guideRunnable: Runnable? = null
    var exitNavButton: View? = null
    var etaEdaMsgView: EtaEdaMsgView? = null
    var navArrivalMsg: TextView? = null
    var navArrivalTime: TextView? = null
    var tripStatusDot: ImageView? = null
    var bottomSheetHandle: ImageView? = null

    init {
        inflate(context, R.layout.layout_order_serving_status_bar_nav_content, this)
        // 静态导航退出入口
        exitNavButton = findViewById<View?>(R.id.iv_exit_nav)?.apply {
            setOnClickListener { v -> onExitNavClicked(v) }
        }
        // 静态导航eta eda 信息
        etaEdaMsgView = findViewById<EtaEdaMsgView>(R.id.nav_eta_eda_msg)

        navArrivalMsg = findViewById(R.id.nv_msg)
        navArrivalTime = findViewById(R.id.nv_arrival_time_str)
        tripStatusDot = findViewById(R.id.trip_status_dot)
        bottomSheetHandle = findViewById(R.id.innerNav_bottom_sheet_handle)

        // The casts assume the layout contains all three views; if any is missing, init throws.
        DarkModeManager.instance.applyViewActions(this, DarkModeManager.combine(listOf(
            TextColor(navArrivalMsg as TextView, context.resources.getColor(
                R.color.color_white_a)),
            TextColor(navArrivalTime as TextView, context.resources.getColor(
                R.color.driver_color_underline_dark)),
            ViewColorFilter(bottomSheetHandle as ImageView, context.resources.getColor(
                R.color.gray_d))
        )))

        // Registered here and again on each attach, unregistered in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus rejects registering the same subscriber twice, so this registers only when the
        // registration from init is no longer active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showGuideTips()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A tip that has already shown leaves hasPlayed true, so it is not scheduled again on
        // re-attach.
        guideRunnable?.let {
            rootView.removeCallbacks(it)
            guideRunnable = null
            hasPlayed = false
        }
        // 注销 EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any posted NavViewHelper event unblocks the tip; the event's contents are not read.
     */
    @Subscribe
    fun allowHandleGuideTipsShow(event: NavViewHelper) {
        otherGuideCompleted = true
        showGuideTips()
    }

    fun updateStatus(status: Int) {
        curStatus = status
        // Statuses other than 1 and 4 leave the dot's previous tint unchanged.
        when (status) {
            1 -> {
                setTripStatusDotColor("#00D0AD")
            }
            4 -> {
                setTripStatusDotColor("#FF8040")
            }
        }
        refreshDotVisibility()
    }

    fun updateEta(etaMsg: String?, edaMsg: String?) {
        etaEdaMsgView?.setEtaEdaText(etaMsg, edaMsg)
    }

    fun updateArrival(arrivalMsg: String?, arrivalTime: String?) {
        arrivalStr = arrivalMsg
        navArrivalMsg?.text = arrivalMsg
        navArrivalTime?.text = arrivalTime

        // Either non-blank value shows both views, for example a blank message with a non-blank
        // time.
        val show = TextUtil.isNotBlank(arrivalMsg) || TextUtil.isNotBlank(arrivalTime)
        navArrivalMsg?.setVisible(show)
        navArrivalTime?.setVisible(show)
        refreshDotVisibility()
    }

    private fun refreshDotVisibility() {
        // For example, curStatus 4 with a non-blank arrivalStr shows the dot, while status 2, a
        // null status or a blank message hides it; the arrival time plays no part.
        val show =
            (curStatus == 1 || curStatus == 4) && TextUtil.isNotBlank(
                arrivalStr)
        tripStatusDot?.setVisible(show)
    }

    private fun setTripStatusDotColor(colorStr: String?) {
        // Color.parseColor throws on a malformed string; the only caller is updateStatus, which
        // passes two literals.
        if (colorStr != null) {
            tripStatusDot?.setColorFilter(Color.parseColor(colorStr))
        }
    }

    companion object {
        /**
         * The clicked view is not used; a new OrderTravelUtils instance is posted as the event.
         */
        private fun onExitNavClicked(v: View) {
            EventBus.getDefault().post(OrderTravelUtils())
        }

        private fun dismissGuideTips(viewModel: StatusBarNavContentView, view: View) {
            // Called when the tip is tapped. It writes the guide state for HANDLE_TIPS_TAG with 3,
            // the same argument showGuideTips passes to isGuideShown, then flushes.
            ImConfigPreferences.getInstance().setGuideShown(viewModel.HANDLE_TIPS_TAG, 3)
            ImConfigPreferences.getInstance().flush()
        }

        private fun showNavGuide(viewModel: StatusBarNavContentView, navGuide: TipsPopupWindow) {
            val target = viewModel.bottomSheetHandle
            // The guide is marked and flushed before the popup appears, so it counts as shown even
            // without a tap. The popup sits above the handle with a vertical offset of minus 14
            // dp.
            ImConfigPreferences.getInstance().markGuideShown(viewModel.HANDLE_TIPS_TAG)
            ImConfigPreferences.getInstance().flush()
            navGuide.showAboveCenter(target, 0, -ScreenUtils.dpToPx(14.0f))
        }
    }

    fun showGuideTips() {
        // The visibility test rejects only GONE, so an INVISIBLE view still schedules the tip.
        if (otherGuideCompleted
            && !hasPlayed
            && visibility != View.GONE
            && !ImConfigPreferences.getInstance().isGuideShown(HANDLE_TIPS_TAG, 3)) {
            val navGuide = TipsPopupWindow(context)
            navGuide.setText(context.getString(R.string.GDriver_NavigationRevision_aJjv_fcJr))
            navGuide.setOnTipClickListener { view -> dismissGuideTips(this, view) }
            navGuide.setFocusable(true)
            navGuide.setOutsideTouchable(true)
            // Clearing guideRunnable first means a detach after the tip has shown does not reset
            // hasPlayed.
            val runnable = Runnable {
                guideRunnable = null
                showNavGuide(this, navGuide)
            }
            guideRunnable = runnable
            // The tip is posted on rootView, and onDetachedFromWindow removes it from that same
            // view.
            rootView.postDelayed(runnable, 500L)
            hasPlayed = true
        }
    }

    fun getHANDLE_TIPS_TAG() : String {
        return HANDLE_TIPS_TAG
    }
}
