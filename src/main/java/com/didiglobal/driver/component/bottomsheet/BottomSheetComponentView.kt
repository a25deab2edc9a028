/*
 * Hosts a bottom-sheet popup whose list shows sub-components through SubComponentAdapter, and
 * keeps the popup's BottomSheetBehavior state in two-way sync with HomePageViewModel's page state.
 * The view-model observer and the sheet callback use inverse mappings: PageStateCollapsed pairs
 * with STATE_EXPANDED, PageStateHalfExpanded with STATE_COLLAPSED, and PageStateExpanded with
 * STATE_HALF_EXPANDED. The popup's header area holds a warning view or a driver-queue view, and
 * these change the collapse height and reopen a collapsed sheet. The whole view slides out when
 * the heat-map dispatch model turns on, and slides back when the view-model reports the heat map
 * disabled; the traffic-enabled flag records which of the two is current. The constructor needs a
 * FragmentActivity context, because it casts the context for its view-model lookup and its
 * observers.
 */
package com.didiglobal.driver.component.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolIntHolder
import com.didiglobal.driver.base.holder.QueuePushHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.mvp.ContainerView
import com.didiglobal.driver.common.ui.DarkModeHelper
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse
import com.didiglobal.driver.component.bottomsheet.subcomponent.TravelAssistantView
import com.didiglobal.driver.component.bottomsheet.subcomponent.WarningInfoView
import com.didiglobal.driver.component.bottomsheet.subcomponent.driverqueue.DriverQueueView
import com.didiglobal.driver.gsui.main.HomePageViewModel
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.home.xpopup.GDHomeXPopup
import com.didiglobal.ui.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class BottomSheetComponentView : FrameLayout, ContainerView<BottomSheetComponentView, FrameLayout> {

    private val tag: String = javaClass.simpleName

    /**
     * Feeds popup.mainList; setData, clear and updateTimesBuyout all go through this one adapter.
     */
    private val adapter = SubComponentAdapter(context)
    private val popup = GDHomeXPopup(context)

    /**
     * Re-sizes the drawer view. It runs after layouts that move the drawer, after every settled
     * state change, and from refreshBestViewer.
     */
    private lateinit var bottomSheetBestViewer: BottomSheetDrawerHelper
    private lateinit var popUpDrawer: View
    /**
     * Stays null until HomePageController.whenReady runs its callback, which assigns it.
     */
    private var heatMapViewModel: HeatMapDispatchViewModel? = null

    /**
     * When true, a sheet that settles collapsed or hidden is pushed back to half-expanded, and
     * setBottomSheetState turns COLLAPSED requests into HALF_EXPANDED.
     */
    var disableXPopCollapse = false
    /**
     * Also copied into popup.disableHalfExpanded, which the PageStateExpanded branch of the
     * page-state observer reads to choose COLLAPSED over HALF_EXPANDED.
     */
    var disableXPopHalfExpanded = false
        set(value) {
            popup.disableHalfExpanded = value
            field = value
        }

    /**
     * Each is non-null only while its set is live; finishShow and finishHide clear them, and each
     * play method checks the other's isRunning before cancelling it.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null

    override fun getView() = this
    /**
     * Child components are placed in the popup's top container, not in this FrameLayout.
     */
    override fun getContainer() = popup.topContainer

    private lateinit var homePageViewModel: HomePageViewModel

    constructor(context: Context) : super(context) {
        popup.mainList.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@BottomSheetComponentView.adapter
            addItemDecoration(SubComponentDecoration(this.context, R.drawable.home_bottomsheet_divider_shape))
        }
        // These params assume a RelativeLayout parent and pin the view to its bottom edge.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        popup.id = R.id.xPopup
        popup.behavior.peekHeight = dpToPx(55f)
        // Starting half-expanded matches the "half", "half" show event tracked below.
        popup.behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        popUpDrawer = popup.findViewById<View>(R.id.popup)
        bottomSheetBestViewer = BottomSheetDrawerHelper(popup, popUpDrawer)
        popup.setBottomBehaviorOnLayoutListener(object : GDHomeXPopup.CustomBottomBehavior.LayoutListener {
            override fun onChildLaidOut(child: View?) {
                // Skips the resize when the drawer's top has not moved since the helper last
                // measured it.
                if (bottomSheetBestViewer.lastTop != popUpDrawer.getTop()) {
                    bottomSheetBestViewer.adjustDrawerHeight()
                }
            }
        })
        OmegaUtil.trackHomeBottomSheetShow("half", "half")
        addView(popup)
        DarkModeHelper.applyToView(popup)
        homePageViewModel = ViewModelProvider(context as FragmentActivity).get(HomePageViewModel::class.java)
        // Translates page states into sheet states with the inverse of the mapping used in
        // onStateChanged below. Page states not listed fall to the empty else and leave the sheet
        // as it is.
        homePageViewModel.getPageState().observe(context) {
            it.let { pageState ->
                when (pageState) {
                    is HomePageViewModel.HomePageState.PageStateCollapsed -> {
                        popup.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    is HomePageViewModel.HomePageState.PageStateHalfExpanded -> {
                        popup.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    is HomePageViewModel.HomePageState.PageStateExpanded -> {
                        if (popup.disableHalfExpanded) {
                            popup.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        } else {
                            popup.behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        }
                    }
                    is HomePageViewModel.HomePageState.PageStateHidden -> {
                        popup.behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    else -> {

                    }
                }
            }
        }

        // Only an explicit false starts the show animation; null and true are ignored here.
        homePageViewModel.getHeatMapEnabled().observe(context) {
            it?.let { enable ->
                if (enable == false) {
                    playShowAnimation()
                }
            }
        }

        // The owner passed in by whenReady scopes the heat-map view-model. Its model hides this
        // view only when dispatch is enabled, the coordinates are valid and scheduling is not
        // stopped.
        HomePageController.whenReady {
            val viewModel = ViewModelProvider(it).get(HeatMapDispatchViewModel::class.java)

            heatMapViewModel = viewModel
            viewModel.model.observe(context) {
                it?.let { model ->
                    if (model.isEnable && model.isLatLngValid() && !model.isStopSchedule) {
                        // 热力图显示
                        playHideAnimation()
                    }
                }
            }
        }

        popup.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Every drag frame forwards the raw slide offset as the zoom level.
                homePageViewModel.setZoomLevel(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // dragging and settling are not handled
                if (newState <= BottomSheetBehavior.STATE_SETTLING) {
                    return
                }
                // Read before any setPageState call, so that the tracking below compares against
                // the previous page state.
                val lastPageState = homePageViewModel.getPageState().value
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        lastPageState?.run {
                            if (isSameKind(HomePageViewModel.HomePageState.PageStateHalfExpanded())) {
                                OmegaUtil.trackHomeBottomSheetShow("hide", "full")
                            }
                        }
                        homePageViewModel.setPageState(HomePageViewModel.HomePageState.PageStateCollapsed())
                        EventBus.getDefault().post(BoolIntHolder(true, BottomSheetBehavior.STATE_EXPANDED))
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // The bounce records no page state and posts no event; the later
                        // HALF_EXPANDED callback does both.
                        if (disableXPopCollapse) {
                            popup.behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        } else {
                            homePageViewModel.setPageState(HomePageViewModel.HomePageState.PageStateHalfExpanded())
                            EventBus.getDefault().post(BoolIntHolder(false, BottomSheetBehavior.STATE_COLLAPSED))
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (disableXPopCollapse) {
                            popup.behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                        } else {
                            homePageViewModel.setPageState(HomePageViewModel.HomePageState.PageStateHidden())
                        }
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        lastPageState?.run {
                            if (isSameKind(HomePageViewModel.HomePageState.PageStateHalfExpanded())) {
                                OmegaUtil.trackHomeBottomSheetShow("hide", "half")
                            }
                        }
                        homePageViewModel.setPageState(HomePageViewModel.HomePageState.PageStateExpanded())
                        EventBus.getDefault().post(BoolIntHolder(true, BottomSheetBehavior.STATE_HALF_EXPANDED))
                    }
                }

                // Runs for every settled state, including the bounced ones.
                bottomSheetBestViewer.adjustDrawerHeight()
                when {
                    // First matching branch wins. A sheet leaving the PageStateCollapsed kind logs
                    // the pull-down event; reaching STATE_EXPANDED from PageStateExpanded logs the
                    // pull-up event.
                    lastPageState?.isSameKind(HomePageViewModel.HomePageState.PageStateCollapsed()) == true -> {
                        OmegaUtil.trackIncomeAidePullDownShow(TravelAssistantView.reset())
                    }
                    lastPageState?.isSameKind(HomePageViewModel.HomePageState.PageStateExpanded()) == true && newState == BottomSheetBehavior.STATE_EXPANDED -> {
                        OmegaUtil.trackIncomeAidePullUpShow(TravelAssistantView.reset())
                    }
                }
            }
        })

        // Both branches remove every item decoration before adding one, so the list always has
        // exactly one divider decoration, in the night or day shape.
        DarkModeManager.addViewAction(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                popup.setThemeStyle(GDHomeXPopup.HANDLER_STYLE_NIGHT)
                popup.setHandlerStyle(GDHomeXPopup.HANDLER_STYLE_NIGHT)
                popup.mainList.run {
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(SubComponentDecoration(this.context, R.drawable.home_bottomsheet_divider_shape_night))
                }
            }

            override fun revert() {
                popup.setThemeStyle(GDHomeXPopup.HANDLER_STYLE_DAY)
                popup.setHandlerStyle(GDHomeXPopup.HANDLER_STYLE_DAY)
                popup.mainList.run {
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(SubComponentDecoration(this.context, R.drawable.home_bottomsheet_divider_shape))
                }
            }
        })
    }

    /**
     * A destroyed Activity context makes this a no-op. Null data empties the list instead of
     * leaving stale rows.
     */
    fun setData(data: BottomSheetResponse.BottomSheetData?) {
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        if (data == null) {
            adapter.clear()
        } else {
            adapter.setData(data)
        }
    }

    fun updateTimesBuyout(data: TimesBuyoutResponse.TimesBuyoutData?) {
        adapter.onTimesBuyoutChanged(data)
    }

    /**
     * Background precedence: a non-empty bgColor string is parsed, and a parse failure keeps red.
     * An empty string with color 0 gives grey; any other color gives red. For example, bgColor ""
     * and color 0 give grey.
     */
    fun showWarningInfo(info: DIndexInfoData.DriverStatusInfo?) {
        info?.let {
            val infoView = WarningInfoView(context)
            infoView.bindData(it)
            var bgColor = resources.getColor(R.color.home_bottomsheet_warning_info_red)
            if (TextUtils.isEmpty(it.bgColor)) {
                if (it.color == 0) {
                    bgColor = resources.getColor(R.color.home_bottomsheet_warning_info_grey)
                }
            } else {
                try {
                    bgColor = Color.parseColor(it.bgColor)
                } catch (e: Exception) {
                }
            }
            // The 104 dp collapse height applies only when the warning view is not in its
            // forbidden time period.
            if (!infoView.timePeriodForbidden) {
                popup.setCollapseHeight(popup.dpToPx(104f).toFloat())
            }
            popup.setHandlerStyle(GDHomeXPopup.HANDLER_STYLE_NIGHT)
            // A warning with displayPriority of 0 or less is not shown while an airport-queue
            // header is present.
            if (it.displayPriority > 0 || !hasAirportQueue()) {
                popup.showHeader(infoView, bgColor)
            }
            // Goes through setBottomSheetState, so the two disable flags can still change the
            // target state.
            if (popup.behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
        }
    }

    /**
     * The queue view is registered with DarkModeManager so that the header colour follows later
     * mode changes. The colour chosen below only covers the mode in force right now.
     */
    fun showDriverQueue(action: QueuePushHolder) {
        val queueView = DriverQueueView(context)
        queueView.startQueue(action.position, action.pushResponse)
        DarkModeManager.addViewAction(queueView, HeaderColorCallback(popup))

        val queueBgColor = if (NightModeChecker.isNightMode(popup.context)) {
            popup.resources.getColor(R.color.color_go_pick_night_bg)
        } else {
            popup.resources.getColor(R.color.color_common_bg_gray)
        }
        popup.setCollapseHeight(popup.resources.getDimension(R.dimen.gd_home_collapse_height))

        popup.showHeader(queueView, queueBgColor)

        // Reopens the sheet 500 ms later on the popup's handler, and only if it is still collapsed
        // at that moment.
        popup.postDelayed({ restoreBottomSheetState() }, 500L)

    }

    private fun restoreBottomSheetState() {
        if (popup.behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
    }

    /**
     * 隐藏副页面展示View
     *
     */
    fun refreshLayout() {
        popup.hideHeader()
    }

    /**
     * Returns the view-model's page state, not the behavior's int state, so its names follow the
     * inverted mapping.
     */
    val bottomSheetState: HomePageViewModel.HomePageState?
        get() = homePageViewModel.getPageState().value

    /**
     * Both checks test the original state. Example: COLLAPSED with disableXPopCollapse gives
     * HALF_EXPANDED, which stays HALF_EXPANDED. HALF_EXPANDED with disableXPopHalfExpanded gives
     * COLLAPSED, whatever disableXPopCollapse says.
     */
    fun setBottomSheetState(state: Int) {
        var expectState = when {
            state == BottomSheetBehavior.STATE_COLLAPSED && disableXPopCollapse -> BottomSheetBehavior.STATE_HALF_EXPANDED
            else -> state
        }

        expectState = when {
            state == BottomSheetBehavior.STATE_HALF_EXPANDED && disableXPopHalfExpanded -> BottomSheetBehavior.STATE_COLLAPSED
            else -> expectState
        }

        popup.behavior.state = expectState
    }

    /**
     * 设置bottomSheet半展开高度占比
     */
    fun setBottomSheetHalfExpandedRatio(ratio: Int) {
        // The int is passed to setCollapseHeight unchanged as a float, so 50 becomes 50f.
        popup.setCollapseHeight(ratio * 1f)
    }

    /**
     * True for both half and full expansion.
     */
    fun isExpanded(): Boolean = popup.behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED || popup.behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Returns if a show is already running. A running hide is cancelled, and its cancel callback
     * runs finishHide, which sets the traffic flag to false. With no hide running, a traffic flag
     * already true means the view is shown, so nothing happens.
     */
    private fun playShowAnimation() {
        if (showAnimator?.isRunning == true) {
            return
        }
        val hideRunning = hideAnimator?.isRunning == true
        hideAnimator?.cancel()
        if (!hideRunning && homePageViewModel.getTrafficEnabled().value == true) {
            return
        }

        val animAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 200
        }

        // Fades in from alpha 0 and rises from 123 dp below, with both animations over 200 ms.
        val animTransY = ObjectAnimator.ofFloat(this, "translationY", dpToPx(123f).toFloat(), 0f).apply {
            duration = 200
        }
        // The view is made visible at alpha 0 before starting, because finishHide leaves it GONE.
        alpha = 0f
        visibility = View.VISIBLE

        showAnimator = AnimatorSet().apply {
            playTogether(animAlpha, animTransY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // End and cancel both finish, so an interrupted show snaps to fully shown.
                    finishShow()
                }

                override fun onAnimationCancel(animation: Animator) {
                    finishShow()
                }
            })
        }

        showAnimator!!.start()
    }

    private fun finishShow() {
        alpha = 1f
        translationY = 0f
        // The traffic flag records that the view is shown, and both play methods read it.
        homePageViewModel.setTrafficEnabled(true)
        showAnimator = null
    }

    /**
     * Mirror of playShowAnimation: it cancels a running show, and returns early when nothing is
     * showing and the traffic flag is already false.
     */
    private fun playHideAnimation() {
        if (hideAnimator?.isRunning == true) {
            return
        }
        val showRunning = showAnimator?.isRunning == true
        showAnimator?.cancel()
        if (!showRunning && homePageViewModel.getTrafficEnabled().value == false) {
            return
        }

        val animAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200
        }

        val animTransY = ObjectAnimator.ofFloat(this, "translationY", 0f, dpToPx(123f).toFloat()).apply {
            duration = 200
        }

        hideAnimator = AnimatorSet().apply {
            playTogether(animAlpha, animTransY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishHide()
                }

                override fun onAnimationCancel(animation: Animator) {
                    finishHide()
                }
            })
        }

        hideAnimator!!.start()
    }

    /**
     * translationY is left where the animation stopped. That is harmless while GONE, because the
     * next show restarts from 123 dp.
     */
    private fun finishHide() {
        alpha = 0f
        homePageViewModel.setTrafficEnabled(false)
        visibility = View.GONE
        hideAnimator = null
    }


    fun refreshBestViewer() {
        bottomSheetBestViewer.adjustDrawerHeight()
    }

    /**
     * Scans the header's direct children for one whose tag equals "airport_queue"; the childCount
     * check only skips the loop when the header is empty.
     */
    fun hasAirportQueue(): Boolean {
        if (popup.headerContainer.childCount > 0) {
            popup.headerContainer.apply { //找子View中是否存在机场排队
                val childCount = childCount
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if ("airport_queue" == child.tag) {
                        return true
                    }
                }
            }

        }
        return false
    }


    /**
     * Counts any header child, whether a warning view or a queue view.
     */
    fun hasHeaderContent(): Boolean {
        return popup.headerContainer.childCount > 0
    }

    /**
     * Uses the same two colours that showDriverQueue chooses at creation time: the night
     * background for apply and common grey for revert.
     */
    private class HeaderColorCallback(private val popup: GDHomeXPopup) : DarkModeManager.ViewAction() {
        override fun apply() {
            popup.setHeaderColor(popup.resources.getColor(R.color.color_go_pick_night_bg))
        }

        override fun revert() {
            popup.setHeaderColor(popup.resources.getColor(R.color.color_common_bg_gray))
        }

    }
}
