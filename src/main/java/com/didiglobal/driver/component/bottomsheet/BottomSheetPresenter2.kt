/*
 * Drives a bottom sheet on the home page from two network results and a stream of EventBus events.
 * onRestoreState2 registers for events and builds the drawer-list request and, when
 * isBuyoutEnabled, the split-time status request; it must run before getBffRequests, because both
 * requests are lateinit. With buyout enabled, each result is pushed into its own PublishSubject,
 * and combineLatest merges the latest of each into one list that is filtered, stored in
 * bottomSheetData and given to the view. Event handlers update shared fields (online status, queue
 * status, driver status info, reward-card flags) and then call updateDisplayState, which
 * recomputes which sheet states the view may not enter.
 */
package com.didiglobal.driver.component.bottomsheet

import android.content.Context
import android.os.Bundle
import com.didi.map.sdk.homepage.HomePageController
import com.didiglobal.driver.base.holder.BottomSheetRefreshAction
import com.didiglobal.driver.base.holder.BuyoutDataHolder
import com.didiglobal.driver.base.holder.IndexInfoHolder
import com.didiglobal.driver.base.holder.OnlineStatusEvent
import com.didiglobal.driver.base.holder.QueuePushHolder
import com.didiglobal.driver.base.holder.ValueFlagHolder
import com.didiglobal.driver.common.mvp.CompositePresenter
import com.didiglobal.driver.component.bottomsheet.buyout.BuyoutController
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse.BottomSheetData
import com.didiglobal.driver.component.bottomsheet.entity.RewardCardInfo
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse.TimesBuyoutData
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardConfig
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardModel
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardLayoutStub
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardToggleState
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.ViewState
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ToggleState
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ViewModelHolder
import com.didiglobal.driver.component.driverqueue.DriverQueueBroadcaster
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData.DriverStatusInfo
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.xml2view.model.XCardEntity
import com.didichuxing.driver.sdk.log.DriverLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonElement
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 底边弹层
 *
 */
class BottomSheetPresenter2(context: Context) : CompositePresenter<BottomSheetComponentView>(context) {

    //底边弹层TNet请求
    private lateinit var mBottomSheetAbility: BffRequest<BottomSheetResponse>

    /**
     * Split-time status request; it is created and sent only when isBuyoutEnabled returns true.
     */
    private lateinit var mBuyoutAbility: BffRequest<TimesBuyoutResponse>

    /**
     * Latest status info from IndexInfoHolder. A non-null value makes the head view visible, and
     * its displayPriority decides whether queue pushes are shown.
     */
    private var driverStatusInfo: DriverStatusInfo? = null

    /**
     * Position from the latest queue push. The values 2000 and 2002 disable collapsing in
     * updateDisplayState and keep half-expanded allowed.
     */
    private var driverQueueStatus = 0

    /**
     * Sent as the online_status request parameter, 1 when true and 0 when false.
     */
    private var onlineStatus = false

    //头部是否显示
    private var hasHeadView = false

    /**
     * Set when an unselected ViewState arrives while the sheet is not expanded, and cleared by
     * RewardToggleState. While it is true, the sheet is online and a new reward card is present,
     * half-expanded stays allowed.
     */
    private var waitingRewardCardV2 = false

    /**
     * Last ratio taken from a ViewState. Zero means the view's ratio is left unchanged.
     */
    private var halfExpandedRatio = 0

    /**
     * A PublishSubject replays nothing, so combineLatest emits only after this subject and
     * buyoutSubject have each emitted at least once. After that, each new value is combined with
     * the other subject's latest value.
     */
    private val bottomSheetSubject = PublishSubject.create<ResultWrapper>()

    private val buyoutSubject = PublishSubject.create<ResultWrapper>()

    /**
     * Written both by the status request and by BuyoutDataHolder events. Its isSlitTime flag
     * decides isBuyoutActive.
     */
    private var buyoutData: TimesBuyoutData? = null

    private val buyoutController = BuyoutController()

    /**
     * The filtered list last given to the view. The reward-card checks and removals read and
     * change this list in place.
     */
    private var bottomSheetData: BottomSheetData? = null

    companion object {
        //是否真正的显示
        private var resumed = false

        /**
         * Reads a companion field, so every instance of the presenter shares the same value.
         */
        fun isResumed(): Boolean{
            return resumed
        }
    }

    override fun onRestoreState2(bundle: Bundle?) {
        super.onRestoreState2(bundle)
        EventBus.getDefault().register(this)
        // Both branches use the same drawer endpoint. Only the buyout branch routes its results
        // through the subjects, instead of filtering and setting them on the view directly.
        if (isBuyoutEnabled()) {
            mBottomSheetAbility = BffRequest("dive-app/drawerFuncList", object : ResponseListener<BottomSheetResponse> {
                override fun onError(s: String?, response: NBaseResponse?) {
                    publishBottomSheetData(null)
                }
                override fun onSuccess(s: String?, response: BottomSheetResponse?) {
                    var response = response
                    // Only errno 0 with non-null data counts as success. Any other answer is
                    // treated like an error and publishes null, so combineLatest still receives a
                    // value from this side.
                    response = if (response != null && response.errno == 0 && response.data != null) response else null
                    if (response != null) {
                        publishBottomSheetData(response.data!!)
                    } else {
                        publishBottomSheetData(null)
                    }
                }
            }).putParam("query_type", 1) as BffRequest<BottomSheetResponse>

            // Unlike the drawer request, this request gets no query_type parameter.
            mBuyoutAbility = BffRequest("driver-api/dSplitTimeStatus", object : ResponseListener<TimesBuyoutResponse> {
                override fun onError(s: String?, response: NBaseResponse?) {
                    publishBuyoutData(null)
                }

                override fun onSuccess(s: String?, response: TimesBuyoutResponse?) {
                    val response = if (response != null && response.errno == 0 && response.data != null) response else null

                    if (response != null) {
                        publishBuyoutData(response.data!!)
                    } else {
                        publishBuyoutData(null)
                    }
                }
            })

            // Called after both requests exist, so that their listeners' publishes reach the
            // subscribed combiner.
            subscribeCombinedData()
        } else {
            mBottomSheetAbility = BffRequest("dive-app/drawerFuncList", object : ResponseListener<BottomSheetResponse> {
                override fun onError(s: String?, response: NBaseResponse?) {
                    view.setData(null)
                }

                override fun onSuccess(s: String?, response: BottomSheetResponse?) {
                    var response = response
                    response = if (response != null && response.errno == 0 && response.data != null) response else null
                    if (response != null) {
                        // Filtering runs before the list is stored, so hasRewardCard and
                        // hasNewRewardCard see the trimmed list.
                        filterFuncList(response.data)
                        bottomSheetData = response.data
                        view.setData(bottomSheetData)
                    } else {
                        view.setData(null)
                    }
                }
            }).putParam("query_type", 1) as BffRequest<BottomSheetResponse>
        }

        DriverQueueBroadcaster.dispatchRecovered()
    }

    override fun onShow() {
        super.onShow()
        resumed = true
        view.refreshBestViewer()
    }

    override fun onHide() {
        super.onHide()
        resumed = true
    }

    override fun onPause2() {
        super.onPause2()
        resumed = false
    }

    override fun onDestroy2() {
        super.onDestroy2()
        EventBus.getDefault().unregister(this)
        buyoutController.stop()
    }

    override fun getBffRequests(): List<BffRequest<*>> {
        // Rewrites the parameter on the shared request object each time, so every call sends the
        // current online status.
        mBottomSheetAbility.putParam("online_status", if (onlineStatus) 1 else 0)
        val bffRequests = ArrayList<BffRequest<*>>()
        bffRequests.add(mBottomSheetAbility)
        if (isBuyoutEnabled()) {
            bffRequests.add(mBuyoutAbility)
        }
        return bffRequests
    }

    @Subscribe
    fun showHeadView(action: IndexInfoHolder) {
        // The head view counts as visible exactly when driver status info is present.
        val isHeadVisible = action.indexInfo.mDriverStatusInfo != null
        driverStatusInfo = action.indexInfo.mDriverStatusInfo
        view.showWarningInfo(driverStatusInfo)
        // With no queue and no status info, the layout is only refreshed. If a queue was known but
        // status info is now gone, recovery is dispatched only when the header still has content
        // that is not an airport queue.
        if (driverQueueStatus == 0 && driverStatusInfo == null) {
            view.refreshLayout()
        } else if (driverQueueStatus != 0 && driverStatusInfo == null) {
            // 之前有排队信息
            // 现在没有
            if (view.hasHeaderContent() && !view.hasAirportQueue()) {
                DriverQueueBroadcaster.dispatchRecovered()
            }
        }

        // The display state is recomputed only when visibility changes, but the ToggleState below
        // is posted on every event.
        if (hasHeadView != isHeadVisible) {
            hasHeadView = isHeadVisible
            updateDisplayState()
        }

        val toggleState = ToggleState()
        toggleState.isEnabled = hasHeadView
        EventBus.getDefault().post(toggleState)
    }

    /**
     * 排队信息推送
     */
    @Subscribe
    fun onReceiveDriverQueuePush(action: QueuePushHolder) {
        // Queue pushes are dropped while status info has a nonzero displayPriority. Missing info
        // counts as priority 0.
        if ((driverStatusInfo?.displayPriority ?: 0) == 0) {
            view.showDriverQueue(action)
            driverQueueStatus = action.position
            updateDisplayState()
        }
    }

    /**
     * 切换bottomSheet弹出状态
     */
    @Subscribe
    fun onReceiveExpanelOrCollapsed(action: ValueFlagHolder) {
        view.setBottomSheetState(action.value)
    }

    /**
     * 底边弹层刷新
     */
    @Subscribe
    fun onReceiveExpanelOrCollapsed(action: BottomSheetRefreshAction) {
        BffCaller.getInstance().callAll(null, getBffRequests())
    }

    /**
     * 接收司机在线状态的通知
     */
    @Subscribe
    fun onSetOnlineStatus(action: OnlineStatusEvent) {
        // A repeated flag is ignored, so it triggers neither a state change nor a new request.
        if (onlineStatus == action.flag) return

        onlineStatus = action.flag
        // Going offline removes new reward cards before the state is recomputed, so
        // hasNewRewardCard no longer matches.
        if (!onlineStatus) removeNewRewardCards()
        updateDisplayState()

        if (action.flag) {
            view.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            view.setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }

        // Refetches with the new online_status value. Online starts the sheet collapsed; offline
        // starts it half-expanded.
        BffCaller().callAll("", getBffRequests())
    }

    @Subscribe
    fun onRewardCardShownAction(action: RewardConfig) {
        // Ignored while offline. Online, a reward card being shown opens the sheet half-expanded.
        if (onlineStatus) {
            updateDisplayState()
            view.setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
    }

    @Subscribe
    fun onRewardCardEndLoopAction(action: RewardModel) {
        if (onlineStatus) {
            // Removes only the first reward_card entry from the stored list. The list is then
            // re-rendered and the sheet collapsed.
            val listData = bottomSheetData?.funcList
            val index = listData?.indexOfFirst { it.name == "reward_card" } ?: -1
            if (index != -1) {
                bottomSheetData?.funcList?.removeAt(index)
            }

            view.setData(bottomSheetData)
            updateDisplayState()
            view.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    @Subscribe
    fun onRewardCardV2ReadyAction(action: ViewState) {
        // The reward card v2 flow is skipped entirely while the head view is shown.
        if (hasHeadView) {
            return
        }

        // When the sheet is expanded, the view's current sheet state is broadcast to other
        // subscribers.
        if (view.isExpanded()) {
            val stateHolder = ViewModelHolder()
            stateHolder.viewModel = view.bottomSheetState
            EventBus.getDefault().post(stateHolder)
        }

        halfExpandedRatio = action.position
        if (halfExpandedRatio != 0) {
            view.setBottomSheetHalfExpandedRatio(halfExpandedRatio)
        }

        // The state is recomputed first, which allows half-expanded while waiting. The state
        // change itself runs 500 ms later.
        if (!action.selected && !view.isExpanded()) {
            waitingRewardCardV2 = true
            updateDisplayState()
            view.postDelayed({ view.setBottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED) }, 500)
        }
    }

    @Subscribe
    fun onRewardCardV2ReleaseAction(action: RewardToggleState) {
        // Acts only if a ViewState set the waiting flag. The sheet collapses only when online and
        // the action is enabled.
        if (waitingRewardCardV2) {
            waitingRewardCardV2 = false
            updateDisplayState()

            if (onlineStatus && action.isEnabled) {
                view.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    @Subscribe
    fun onRewardCardV2RefreshAction(action: RewardLayoutStub) {
        BffCaller.getInstance().callAll(null, getBffRequests())
    }

    /**
     * Cases are checked in order: active buyout, then online with a reward_card, then new reward
     * cards, then the default. Example: online, queue 2000, no cards gives disableCollapse true
     * and half-expanded allowed. Online, queue 0, no cards gives collapse allowed and
     * half-expanded disabled. Offline with status info present disables collapse only.
     */
    private fun updateDisplayState() {
        var disableCollapse = driverQueueStatus == 2000 || driverQueueStatus == 2002
        if (!onlineStatus) {
            disableCollapse = disableCollapse || (driverStatusInfo != null)
        }

        if (isBuyoutActive()) {
            view.disableXPopCollapse = true
            view.disableXPopHalfExpanded = false
        } else if (onlineStatus && hasRewardCard()) {
            view.disableXPopCollapse = disableCollapse
            view.disableXPopHalfExpanded = false
        } else if (hasNewRewardCard()) {
            if (onlineStatus && waitingRewardCardV2) {
                view.disableXPopCollapse = disableCollapse
                view.disableXPopHalfExpanded = false
            } else {
                view.disableXPopCollapse = disableCollapse
                // When online and the queue status is neither 2000 nor 2002, half-expanded is
                // disabled. It is also disabled when online but not waiting.
                view.disableXPopHalfExpanded = onlineStatus && driverQueueStatus != 2000 && driverQueueStatus != 2002
            }
            if (halfExpandedRatio != 0) {
                view.setBottomSheetHalfExpandedRatio(halfExpandedRatio);
            }
        } else {
            view.disableXPopCollapse = disableCollapse
            view.disableXPopHalfExpanded = onlineStatus && driverQueueStatus != 2000 && driverQueueStatus != 2002
        }
    }

    private fun publishBottomSheetData(data: BottomSheetData?) {
        // The value is wrapped so that a null result can still pass through the subject.
        bottomSheetSubject.onNext(ResultWrapper(data));
    }

    private fun filterFuncList(data: BottomSheetData?) {
        val listData = data?.funcList ?: return
        // When the Apollo switch is off with income type 2, the first reward_card entry is dropped
        // whatever the online status.
        if (!ApolloSwitches.getInstance().isHomepageIncome && ApolloSwitches.getInstance().homepageIncomeType == 2) {
            val index = listData.indexOfFirst { it.name == "reward_card" }
            if (index != -1) {
                listData.removeAt(index)
            }
        }

        if (onlineStatus) {
            val index = listData.indexOfFirst { it.name == "reward_card" }

            var remove = false
            if (index != -1) {
                val item = listData[index]
                val content = item.content as JsonElement

                // Cards already recorded in RewardCardStatistics are dropped. If none remain, the
                // entry is removed; otherwise the first three are kept and written back as JSON.
                // Example: five unrecorded cards leave the first three.
                val rewardCardInfo = GsonUtils.INSTANCE.fromJson(content, RewardCardInfo::class.java)
                val cardsWithoutRecord = ArrayList<XCardEntity>()
                rewardCardInfo.cardLists?.forEach {
                    if (!RewardCardStatistics.getInstance().isRecorded(it.uniqueKey))
                        cardsWithoutRecord.add(it)
                }

                remove = if (cardsWithoutRecord.isEmpty()) {
                    true
                } else {
                    if (cardsWithoutRecord.size <= 3) {
                        rewardCardInfo.cardLists = cardsWithoutRecord
                    } else {
                        val subCardList = ArrayList<XCardEntity>()
                        // subList is only a view of the source list, so its items are copied into
                        // a new list before being stored.
                        subCardList.addAll(cardsWithoutRecord.subList(0, 3))
                        rewardCardInfo.cardLists = subCardList
                    }

                    item.content = GsonUtils.INSTANCE.toJsonTree(rewardCardInfo).asJsonObject
                    false
                }
            }

            // 有排队或状态信息时去掉奖励卡片，否则奖励卡片移到最前
            if (driverStatusInfo != null || driverQueueStatus != 0 || remove) {
                if (index != -1) {
                    listData.removeAt(index)
                }
            } else {
                if (index != -1 && index != 0) {
                    val item = listData[index]
                    listData.removeAt(index)
                    // Reordering runs after the buyout item was prepended. A reward_card at index
                    // 2 moves to index 0 and pushes the buyout item to index 1.
                    listData.add(0, item)
                }
            }
        }
    }

    private fun hasRewardCard(): Boolean {
        val listData = bottomSheetData?.funcList ?: return false
        listData.forEach {
            if (it.name == "reward_card") return true
        }
        return false
    }

    private fun hasNewRewardCard(): Boolean {
        val listData = bottomSheetData?.funcList ?: return false
        listData.forEach {
            // A new_driver_camp entry also counts as a new reward card.
            if (it.name == "new_reward_card" || it.name == "new_driver_camp") return true
        }
        return false
    }

    private fun removeNewRewardCards() {
        // Removing through the iterator drops every matching entry during the loop without a
        // ConcurrentModificationException. The view is re-rendered even when nothing matched.
        val iterator = bottomSheetData?.funcList?.iterator()
        while (iterator?.hasNext() == true) {
            val item = iterator.next()
            if (item.name == "new_reward_card" || item.name == "new_driver_camp") {
                iterator.remove()
            }
        }

        view.setData(bottomSheetData)
    }

    private fun publishBuyoutData(buyout: TimesBuyoutData?) {
        // Stores the value before emitting it, so refreshHomePage and updateDisplayState read the
        // new value.
        buyoutData = buyout
        buyoutSubject.onNext(ResultWrapper(buyout))

        refreshHomePage()
        buyoutController.update(buyout)
    }

    private fun subscribeCombinedData() {
        Observable.combineLatest(bottomSheetSubject, buyoutSubject, BiFunction<ResultWrapper, ResultWrapper, ResultWrapper> { sheetWrapper, buyoutWrapper ->
            var data = sheetWrapper.data as BottomSheetData?
            val buyout = buyoutWrapper.data as TimesBuyoutData?
            if (buyout != null && buyout.isSlitTime && buyout.item != null) {
                if (data == null) {
                    data = BottomSheetData()
                }
                // The item goes into a copy: the latest sheet data is combined again with the
                // next buyout result, and must not keep the item from this one.
                data = GsonUtils.INSTANCE.fromJson(GsonUtils.INSTANCE.toJsonTree(data), BottomSheetData::class.java)

                if (data.funcList == null) {
                    data.funcList = ArrayList()
                }
                // Both branches put the item first, because add(0) on an empty list is the same as
                // add.
                if (data.funcList!!.size > 0) {
                    data.funcList!!.add(0, buyout.item!!)
                } else {
                    data.funcList!!.add(buyout.item!!)
                }
                data.visible = true
            }
            ResultWrapper(data)
        }).subscribe(Consumer { bottomSheetResultWrapper ->
            var bottomSheetData = bottomSheetResultWrapper.data as? BottomSheetData
            // Filtering runs on the combined list, so the buyout item takes part in reward-card
            // reordering.
            filterFuncList(bottomSheetData)
            this@BottomSheetPresenter2.bottomSheetData = bottomSheetData
            view.setData(bottomSheetData)
        }, Consumer { DriverLogger.getInstance().e2("BottomSheetPresenter", "consumer", it) })
    }

    @Subscribe
    fun updateBuyoutData(action: BuyoutDataHolder) {
        // This path skips the combiner, so the sheet list is not rebuilt. Only the view's buyout
        // display and the home page overlay are updated.
        this@BottomSheetPresenter2.buyoutData = action.buyoutData
        view.updateTimesBuyout(buyoutData)
        refreshHomePage()
    }

    private fun refreshHomePage() {
        updateDisplayState()
        // The overlay is shown exactly when buyout is active. Fence ids are set only when it is
        // active and the ids are non-null.
        HomePageController.whenReady { controller ->
            val overlayVisible = isBuyoutActive();
            controller.setOverlayVisible(overlayVisible);
            if (overlayVisible) {
                if (buyoutData?.fenceIds != null) {
                    controller.setOverlayData(buyoutData?.fenceIds);
                }
            }
        }
    }

    /**
     * Null buyout data counts as inactive.
     */
    private fun isBuyoutActive() = buyoutData?.isSlitTime ?: false

    fun isBuyoutEnabled(): Boolean {
        // Both onRestoreState2 and getBffRequests call this, so it decides whether the status
        // request exists and whether results go through the combiner.
        return true
    }

    /**
     * RxJava 2 subjects reject null values, so null results travel inside this wrapper. data is
     * untyped and cast back by the combiner and the subscriber.
     */
    class ResultWrapper(val data: Any?)
}
