/*
 * Drives the home screen's bottom sheet. It builds the sheet request, applies each response to the
 * view, and reacts to EventBus events and a SwitchController listener by refetching, moving the
 * sheet or rebinding single items. Lifecycle callbacks register and unregister both subscriptions,
 * cancel delayed refetch runnables on stop and keep a visit timer running. The last fetched data
 * is cached in sheetSection, which later events edit and re-render. The sheet state lives in the
 * companion's currentState, and stateChange reports exposure and per-state dwell time each time
 * the sheet reaches a new visible state.
 */
package com.didiglobal.driver.home.component.bottomsheet

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.gsui.economy.trippicker.event.OrderInvalidEvent
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didichuxing.driver.app.AppScene
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.app.SwitchControllerService
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.base.holder.FlagHolderF
import com.didiglobal.driver.base.holder.FlagInfoWrapper
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams
import com.didiglobal.driver.home.component.bottomsheet.model.ToggleConfig
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.SubComponentAdapter
import com.didiglobal.driver.home.presenter.ContainerPresenter
import com.didiglobal.driver.home.state.holder.IndexPair
import com.didiglobal.driver.home.state.holder.PageLabel
import com.didiglobal.homepage.widget.cardview.spi.SpiServiceLoader
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.service_api.proxy.PlaybackProxy
import com.didiglobal.service_api.toggle.flag.CounterValue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BottomSheetPresenter(
    context: Context,
) : ContainerPresenter<BottomSheetComponentView>(context), DefaultLifecycleObserver {

    /**
     * Last applied sheet data, or null after an empty or failed response or destroy. Event
     * handlers edit its list and extraInfo in place and re-render from it.
     */
    private var sheetSection: BottomSheetResponse.BottomSheetData? = null
    /**
     * Set to 1 right before a handler here sets the sheet state, so the next transition tracked by
     * stateChange carries 1. stateChange then resets it to 0.
     */
    private var stateChangeFlag = 0
    /**
     * Sent back as banner_ids on the next request. It is replaced on every successful response and
     * cleared on error.
     */
    private var bannerIds: String? = null
    /**
     * Pending delayed refetches posted on the view, kept so a newer post or cancelPendingCallbacks
     * can remove them.
     */
    private var tpcInvalidRunnable: Runnable? = null
    private var tpcRefreshRunnable: Runnable? = null
    /**
     * Starts true, so a refetch from onReceiveStartEndOffAction needs an earlier change to offline
     * first.
     */
    private var online = true
    /**
     * Updated by onSceneChangeAction; the pair of scenes decides is_order_finish in queryData.
     */
    private var previousScene: AppScene? = null
    private var currentScene: AppScene? = null
    private var entranceActive = false
    /**
     * -1 means no visit is being timed; accumulatePageVisitDuration ignores non-positive starts.
     */
    private var pageVisitStartTime = -1L
    private var pageVisitDuration = 0L
    var isPlayerEnabled = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registered here and unregistered in onDestroy, so @Subscribe handlers only run between
        // these two callbacks.
        EventBus.getDefault().register(this)
        // currentState is shared by every instance, so it is reset on each create.
        currentState = BottomSheetBehavior.STATE_COLLAPSED
        pageVisitStartTime = System.currentTimeMillis()
        SwitchController.getInstance().addStateListener(carEndOffListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        view?.notifyPopupChanged()
        // Restarts timing after onStop set the start to -1, so time spent stopped is never
        // counted.
        startPageVisit()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        cancelPendingCallbacks()
        // Banks the time since the last start before the timer is disabled.
        accumulatePageVisitDuration()
        pageVisitStartTime = -1L
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        SwitchController.getInstance().removeStateListener(carEndOffListener)
        EventBus.getDefault().unregister(this)
        clearSheetData()
        stateChangeFlag = 0
        // 未上报完的进行上报
        reportStateDuration(currentState)
        currentState = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun queryData(doRefresh: Boolean): BffRequest<*> {
        // Every refetch path, including the delayed runnables, clears both pending runnables
        // before it builds a new request.
        cancelPendingCallbacks()
        val request = BffRequest<BottomSheetResponse>("driver/homeNewSheet", responseListener)
        request.putParam("component_id", "driver_homeNewSheet")
        request.putParam("session_id", System.currentTimeMillis())
        // banner_ids is omitted when there are no ids or the value is an empty string.
        bannerIds?.takeIf { it.isNotEmpty() }?.let {
            request.putParam("banner_ids", it)
        }
        request.putParam("nl", 1)
        request.putParam("nt", 1)
        request.putParam("first_biz", 1)
        request.putParam("locale", LanguageManager.getInstance().currentLanguage)
        // Each info field falls back to "0" or 0 when the info service or its value is null.
        request.putParam("business_ids", SpiServiceLoader.getInfoService()?.businessId ?: "0")
        request.putParam("country_id", SpiServiceLoader.getInfoService()?.countryIsoCode ?: "0")
        request.putParam("car_type", SpiServiceLoader.getInfoService()?.carType ?: 0)
        request.putParam("height", Resources.getSystem()?.displayMetrics?.heightPixels ?: 0)
        request.putParam("width", Resources.getSystem()?.displayMetrics?.widthPixels ?: 0)
        request.putParam(
            "bottom_sheet_state", when (currentState) {
                BottomSheetBehavior.STATE_HALF_EXPANDED -> 1
                BottomSheetBehavior.STATE_EXPANDED -> 2
                else -> 0
            }
        )
        // True only on the first query after a move from OrderServingScene to HomeScene. Clearing
        // previousScene makes later queries send 0 until another scene change.
        val isAfterFinish = previousScene is AppScene.OrderServingScene && currentScene is AppScene.HomeScene
        if (isAfterFinish) {
            // 处理完成后查询一次重置，避免反复查询
            previousScene = null
        }
        request.putParam("is_order_finish", if (isAfterFinish) 1 else 0)
        request.putParam("is_car_offline", if (!SwitchController.getInstance().isEnabled()) 1 else 0)
        // Default source; callers override it by calling putParam on the returned request.
        request.putParam("request_source", "home_resume")
        return request
    }

    /**
     * Acts only while the sheet is half-expanded. If focusType maps to a supported view type, the
     * first adapter item of that type is scrolled to the top; otherwise the list returns to the
     * top. The first branch is posted, so it runs after the adapter update queued by
     * updateWithResponse.
     */
    fun refreshSheetScroll() {
        if (SubComponentAdapter.ViewTypeMapper.isSupportedType(sheetSection?.focusType)) {
            view?.post {
                if (view?.getXPopupV2Behavior()?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    //设置完数据需要把位置恢复到注意部分
                    val itemIndex = SubComponentAdapter.ViewTypeMapper.getViewType(sheetSection?.focusType)

                    var isScrolled = false
                    //数据不为空，滚动到焦点位置
                    view?.componentAdapter?.let {
                        if (it.itemCount > 0) {
                            // Linear scan that stops at the first matching position.
                            for (idx in 0 until it.itemCount) {
                                val itemType = it.getItemViewType(idx)
                                if (itemType == itemIndex) {
                                    view?.linearLayoutManager?.scrollToPositionWithOffset(idx, 0)
                                    isScrolled = true
                                    break
                                }
                            }
                        }
                    }

                    if (!isScrolled) {
                        scrollToTop()
                    }
                }
            }
        } else if (view?.getXPopupV2Behavior()?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            scrollToTop()
        }
    }

    @Suppress("LiftReturnOrAssignment")
    fun scheduleCountdown(sheetData: BottomSheetResponse.BottomSheetData?) {
        try {
            var exist = false
            if (sheetData != null) {
                sheetData.bottomSheetList?.forEach {
                    if (it.type == "trip_picker") {
                        it.itemData?.getAsJsonObject("recommend_order_info")?.apply {
                            TripPickerManager.currentOid = this.getAsJsonPrimitive("order_id")?.asString
                            val startTs = this.getAsJsonPrimitive("current_timestamp")?.asLong ?: 0L
                            val endTs = this.getAsJsonPrimitive("expire_timestamp")?.asLong ?: 0L
                            val delay = (endTs - startTs).times(1000)
                            delay.takeIf { delay > 0L && PlaybackProxy.getInstance().isPlaying()}?.also {
                                // Removes any earlier refresh so only the latest expiry refetch
                                // stays pending.
                                view?.removeCallbacks(tpcRefreshRunnable)
                                val runnable = Runnable {
                                    // 刷新时需要重新判断播单状态
                                    if (PlaybackProxy.getInstance().isPlaying()) {
                                        BffCaller.getInstance().callWithRequest(queryData(false).putParam("request_source", "tpc_refresh"))
                                    }
                                }
                                view?.postDelayed(runnable, it)
                                tpcRefreshRunnable = runnable
                            }
                            // Set whenever recommend_order_info exists, even when no refresh was
                            // posted.
                            exist = true
                        }
                    }
                }
            }
            // With no trip_picker order in the data, the shared current order id is cleared.
            if (TripPickerManager.currentOid != null && !exist) {
                TripPickerManager.currentOid = null
            }
        } catch (e: Exception) {
            // A parse failure, such as a non-numeric timestamp, is only logged; fields assigned
            // before the failure keep their new values.
            val reporter = ReporterFactory.createDefault()
            reporter.logEventWithParams(
                "2023首页改版",
                "倒计时字段解析异常",
                HashMap<String, Any>().apply { put("exception_simple_trace", e.toString()) }
            )
        }
    }

    private fun scrollToTop() {
        view?.linearLayoutManager?.let {
            if (it.findFirstCompletelyVisibleItemPosition() != 0) {
                it.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * bannerIds is updated before any check. A response with errno 0 and data has unsupported
     * items removed in place before it is cached. A non-empty list renders, restores scroll and
     * schedules the countdown. An empty list after filtering shows the view with code 0, and a
     * failed response uses code 1.
     */
    private val responseListener = object : ResponseListener<BottomSheetResponse> {
        override fun onSuccess(from: String?, response: BottomSheetResponse?) {
            updateBannerIds(response)
            val data = response?.takeIf { it.errno == 0 && it.data != null }?.data
            if (data != null) {
                removeUnsupportedItems(data.bottomSheetList)
                sheetSection = data

                // A null list counts as empty here, so it goes to the else branch.
                if (sheetSection?.bottomSheetList.isNullOrEmpty() != true) {
                    view?.updateWithResponse(data)

                    refreshSheetScroll()

                    scheduleCountdown(data)
                } else {
                    clearSheetData()
                    view?.updateWithResponse(null, 0)
                }
            } else {
                clearSheetData()
                view?.updateWithResponse(null, 1)
            }
        }

        override fun onError(from: String?, error: NBaseResponse?) {
            // Errors leave sheetSection as it was and only show the view with code 1.
            view?.updateWithResponse(null, 1)
            updateBannerIds(null)
        }
    }

    private fun cancelPendingCallbacks() {
        tpcRefreshRunnable?.let {
            view?.removeCallbacks(it)
            tpcRefreshRunnable = null
        }
        tpcInvalidRunnable?.let {
            view?.removeCallbacks(it)
            tpcInvalidRunnable = null
        }
    }

    /**
     * Also clears TripPickerManager's shared order id, so no stale order outlives the sheet data.
     */
    private fun clearSheetData() {
        sheetSection = null
        TripPickerManager.currentOid = null
    }

    /**
     * Rebinds only the first item whose view type is 4, so it redraws from the changed data.
     */
    private fun notifyAdItemChanged() {
        view?.componentAdapter?.let {
            if (it.itemCount > 0) {
                for (idx in 0 until it.itemCount) {
                    val itemType = it.getItemViewType(idx)
                    if (itemType == 4) {
                        it.notifyItemChanged(idx)
                        break
                    }
                }
            }
        }
    }

    @Subscribe
    fun onReceiveNotifyBtmShtAdListChangedAction(notifyBtmShtAdListChangedAction: ToggleConfig) {
        // When enabled, this removes the first banner item from the cached list and re-renders, or
        // shows code 0 if nothing is left. Nothing happens if no banner was found. When disabled,
        // it only rebinds the first item of view type 5.
        if (notifyBtmShtAdListChangedAction.enabled) {
            if (removeItemById(sheetSection?.bottomSheetList, "banner")) {
                // A null list maps to -1, so it is treated like an empty list.
                if ((sheetSection?.bottomSheetList?.size ?: -1) > 0) {
                    view?.updateWithResponse(sheetSection)
                } else {
                    clearSheetData()
                    view?.updateWithResponse(null, 0)
                }
            }
        } else {
            view?.componentAdapter?.let {
                if (it.itemCount > 0) {
                    for (idx in 0 until it.itemCount) {
                        val itemType = it.getItemViewType(idx)
                        if (itemType == 5) {
                            view?.componentAdapter?.notifyItemChanged(idx)
                            break
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onRefreshEntrance(entrance: CounterValue?) {
        // A count of 3 gives true; a null event or a count of 0 gives false. The item is rebound
        // only when the value flips.
        val newVal = (entrance?.count ?: 0) > 0
        if (entranceActive != newVal) {
            entranceActive = newVal
            notifyAdItemChanged()
        }
    }

    @Subscribe
    fun onBtmShtTpcUpdateAction(action: OrderInvalidEvent?) {
        // An empty or null reason is ignored. Otherwise the reason is stored, the item is rebound
        // and a refetch is posted for 3 seconds later; a repeated event replaces the one still
        // pending.
        action?.orderInvalidReason?.takeIf { it.isNotEmpty() }?.let {
            sheetSection?.extraInfo = it
            notifyAdItemChanged()
            view?.removeCallbacks(tpcInvalidRunnable)
            val runnable = Runnable {
                // 刷新时需要重新判断播单状态
                if (PlaybackProxy.getInstance().isPlaying()) {
                    BffCaller.getInstance().callWithRequest(queryData(false).putParam("request_source", "tpc_invalid"))
                }
            }
            view?.postDelayed(runnable, 3_000L)
            tpcInvalidRunnable = runnable
        }
    }

    @Subscribe
    fun onReceiveStartEndOffAction(action: FlagHolderF?) {
        // A null event counts as offline.
        val activeEnable = action?.flag ?: false
        if (online != activeEnable) {
            online = activeEnable
            // Refetches only when going online while playback is paused.
            if (online && PlaybackProxy.getInstance().isPaused()) {
                BffCaller().callWithRequest(queryData(false).putParam("request_source", "go_online"))
            }
        }
    }

    @Subscribe
    fun onReceiveBottomSheetRefreshAction(action: BannerParams?) {
        // When enabled, this optionally clears the sheet with code 2, then refetches with link as
        // request_source (overriding home_resume) and title as push_params. When disabled with an
        // extension, that data is applied without a network call, and it is cached even when its
        // list is empty.
        if (action != null) {
            if (action.enabled) {
                if (action.dismissible) {
                    clearSheetData()
                    view?.updateWithResponse(null, 2)
                }
                val request = queryData(false)

                action.link?.apply {
                    if (!TextUtils.isEmpty(this)) {
                        request.putParam("request_source", this)
                    }
                }
                action.title?.takeIf { it.isNotEmpty() }?.also {
                    request.putParam("push_params", it)
                }
                BffCaller.getInstance().callWithRequest(request)
            } else if (action.extension != null) {
                sheetSection = action.extension
                if ((action.extension?.bottomSheetList?.isNotEmpty()) == true) {
                    view?.updateWithResponse(action.extension)
                } else {
                    view?.updateWithResponse(null, 0)
                }

                refreshSheetScroll()
            }
        }
    }

    @Subscribe
    fun onReceiveBottomSheetChangeStateAction(action: IndexPair?) {
        action?.also {
            // A null limit moves the sheet unconditionally. Otherwise it moves only from that
            // exact state, for example limit COLLAPSED with position HALF_EXPANDED does nothing
            // when the sheet is expanded.
            if (action.limit == null) {
                stateChangeFlag = 1
                view?.getXPopupV2Behavior()?.state = action.position
            } else if (action.limit == view?.getXPopupV2Behavior()?.state) {
                stateChangeFlag = 1
                view?.getXPopupV2Behavior()?.state = action.position
            }
        }
    }

    @Subscribe
    fun onReceiveShowBottomSheetAction(action: PageLabel?) {
        action?.also {
            // These requests only open a collapsed sheet; in any other state they are ignored.
            if (view?.getXPopupV2Behavior()?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                return
            }
            // The top-collapse source opens the sheet only if focusType is supported, while the
            // self-will source always opens it. Any other text is ignored.
            if (action.text == "SOURCE_TOP_SHT_COLLAPSE_CHECK") {
                if (SubComponentAdapter.ViewTypeMapper.isSupportedType(sheetSection?.focusType)) {
                    stateChangeFlag = 1
                    view?.getXPopupV2Behavior()?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            } else if (action.text == "SOURCE_BTM_SHT_SELF_WILL") {
                stateChangeFlag = 1
                view?.getXPopupV2Behavior()?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }

    @Subscribe
    fun onSceneChangeAction(action: FlagInfoWrapper) {
        // Repeated events for the same scene are skipped, so previousScene keeps the last
        // different scene.
        if (currentScene != action.flagInfo) {
            previousScene = currentScene
            currentScene = action.flagInfo
        }
    }

    /**
     * Hidden and unchanged states are ignored. For collapsed to half, this tracks exposure
     * ("hide", "half", flag), then reports the dwell time of "hide" and restarts the timer.
     * currentState must be updated after stateName() is read for the previous state.
     */
    fun stateChange(cur: Int) {
        if (cur != BottomSheetBehavior.STATE_HIDDEN && cur != currentState) {
            val pre = stateName()
            HomeOmegaUtil.trackBottomSheetExposure(pre, stateName(cur), stateChangeFlag)
            // stateName returns null for dragging or settling, and then no dwell time is reported.
            pre?.let { stopPageVisit(it) } // 监听到新state时，把前一个state停留时间上报上去
            currentState = cur
            stateChangeFlag = 0
        }
    }

    private fun accumulatePageVisitDuration() {
        if (pageVisitStartTime > 0L) {
            val timeStamp = System.currentTimeMillis()
            val delta = timeStamp - pageVisitStartTime
            pageVisitDuration += delta
        }
    }

    private fun startPageVisit() {
        pageVisitStartTime = System.currentTimeMillis()
    }

    /**
     * Banks the elapsed time, restarts the timer, reports the total for the previous state and
     * zeroes it. Time between onStop and onResume is therefore excluded.
     */
    private fun stopPageVisit(preStateName: String) {
        accumulatePageVisitDuration()
        pageVisitStartTime = System.currentTimeMillis()//重置时间
        HomeOmegaUtil.trackBottomSheetTime(preStateName, pageVisitDuration)
        pageVisitDuration = 0L
    }

    private fun reportStateDuration(state: Int) {
        stateName(state)?.let { stopPageVisit(it) }
    }

    private fun updateBannerIds(response: BottomSheetResponse?) {
        bannerIds = response?.data?.adBannerIds
    }

    /**
     * Compares id against each item's type, removes only the first match from the list passed in
     * and returns true. A null list returns false.
     */
    private fun removeItemById(listToSearch: ArrayList<BottomSheetResponse.BottomSheetItem>?, id: String?): Boolean {
        var item: BottomSheetResponse.BottomSheetItem?
        val it = listToSearch?.iterator()
        while (it?.hasNext() == true) {
            item = it.next()
            if (id == item.type) {
                it.remove()
                return true
            }
        }
        return false
    }

    /**
     * Removes every item whose type the adapter does not support, changing the response's own list
     * in place.
     */
    private fun removeUnsupportedItems(listToSearch: ArrayList<BottomSheetResponse.BottomSheetItem>?) {
        var item: BottomSheetResponse.BottomSheetItem?
        val it = listToSearch?.iterator()
        while (it?.hasNext() == true) {
            item = it.next()
            if (!SubComponentAdapter.ViewTypeMapper.isSupportedType(item.type)) {
                it.remove()
            }
        }
    }

    private val carEndOffListener = object : SwitchControllerService.StateListener {
        override fun onEnabledChanged(isEnabled: Boolean) {}

        // A change to active while the app is in the foreground triggers a car_endoff refetch;
        // enabled changes are ignored.
        override fun onActiveChanged(active: Boolean) {
            if (active && DriverApplication.getInstance().isInForeground) {
                BffCaller.getInstance().callWithRequest(queryData(false).putParam("request_source", "car_endoff"))
            }
        }
    }

    companion object {
        /**
         * Kept in the companion so every instance and Java callers share one sheet state.
         */
        @JvmField
        var currentState = BottomSheetBehavior.STATE_COLLAPSED

        /**
         * A null argument means currentState. Collapsed is named "hide", and any state outside
         * these three gives null, which callers use to skip reporting.
         */
        fun stateName(state: Int? = null): String? {
            return when (state ?: currentState) {
                BottomSheetBehavior.STATE_EXPANDED -> "full"
                BottomSheetBehavior.STATE_COLLAPSED -> "hide"
                BottomSheetBehavior.STATE_HALF_EXPANDED -> "half"
                else -> null
            }
        }

        @JvmStatic
        fun currentStateName(): String? = stateName()
    }

}
