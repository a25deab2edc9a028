/*
 * Loads a list of orders page by page from OrderListApi, turns each response into adapter items
 * and hands them to the activity to replace, append or insert. The constructor restores the saved
 * sort, requests the first page and registers on EventBus, so release must be called to
 * unregister. pageIndex, lastRequestTime and hasNext are shared paging state: a first-page load
 * resets the index to 0 and takes a fresh timestamp, and later pages reuse that timestamp.
 * Subscriber methods react to sort choice, retry, tip closing, quick-switch changes, grab and
 * strive results, mostly by reloading or by calling a single activity method.
 */
package com.didi.gsui.economy.trippicker.presenter

import android.view.View
import com.didi.gsui.economy.EconomyLocalConfig
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.common.api.OrderListApi
import com.didi.gsui.economy.common.model.AbsStriveResult
import com.didi.gsui.economy.trippicker.TripPickerActivity
import com.didi.gsui.economy.trippicker.config.apollo.TouchReportSwitch
import com.didi.gsui.economy.trippicker.event.CountHolder
import com.didi.gsui.economy.trippicker.event.FilterState
import com.didi.gsui.economy.trippicker.event.SortDataHolder
import com.didi.gsui.economy.trippicker.event.StriveResultHolder
import com.didi.gsui.economy.trippicker.item.InfoItem
import com.didi.gsui.economy.trippicker.item.OrderItemViewHolder
import com.didi.gsui.economy.trippicker.item.QuickSwitchItem
import com.didi.gsui.economy.trippicker.item.SortWayItem
import com.didi.gsui.economy.trippicker.item.SwitchItemWrapper
import com.didi.gsui.economy.trippicker.item.TipsItemWrapper
import com.didi.gsui.economy.trippicker.item.ToggleItem
import com.didi.gsui.economy.trippicker.item.TopTipsItem
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.manager.TripPickerSwitchDialog
import com.didi.gsui.economy.trippicker.manager.UnfinishedOrderGuard
import com.didi.gsui.economy.trippicker.model.ItemInfo2
import com.didiglobal.driver.common.page.PageNames
import com.didiglobal.driver.core.support.model.EconomyInfoModel
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.gsui.economy.trippicker.model.SortWayModel
import com.didi.gsui.economy.trippicker.model.ToggleModel
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiver
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiverV2
import com.didi.gsui.economy.trippicker.touch.TouchManagerHelper
import com.didi.gsui.economy.trippicker.view.SortPopupView
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.toggle.flag.BoolValue
import com.didiglobal.service_api.toggle.flag.CloseBargainItemEvent
import com.didiglobal.service_api.toggle.flag.CloseTipsEvent
import com.didiglobal.service_api.toggle.flag.CounterValue
import com.didiglobal.service_api.toggle.flag.EnabledFlag
import com.didiglobal.service_api.toggle.flag.IntValue
import com.didiglobal.service_api.toggle.flag.RetryLoadEvent
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider
import me.xsfdev.easyadapterlib.AdapterItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 行程选择器的presenter.
 */
class TripPickerPresenter(view: TripPickerActivity) {

    /**
     * Receives every UI update; all response callbacks and subscribers write to the screen only
     * through it.
     */
    private var pickerView: TripPickerActivity = view
    /**
     * Holds the chosen sort, the sort list and the header title; SortPopupView and SortWayItem are
     * given this same instance, so they read its later changes.
     */
    private var model = SortWayModel()
    /**
     * Added to SwitchController once, in init.
     */
    private val eventListener = UnfinishedOrderGuard()

    /**
     * Zero means a first-page load; loadNextPage raises it, and retry and pullOrders send its
     * current value.
     */
    private var pageIndex: Int = 0
    /**
     * Microsecond timestamp taken on each first-page load and sent unchanged with every later page
     * and push pull.
     */
    private var lastRequestTime: Long = 0
    /**
     * Holds the last positive top_tips_close_time from a response; while it is 0, tips show
     * whenever any time has passed since the stored close time.
     */
    private var tipsCloseTime = 0L

    private var totalNum = 0

    /** Whether the last page said that another follows. */
    private var hasNext = false

    // 是否是大图模式
    var isCardMode = false
        /**
         * Only ever set to true, when a page carried cards instead of list rows; nothing in this
         * class sets it back to false.
         */
        private set

    /**
     * Overwritten with ui_version on every successful page response.
     */
    var sessionKey: String = ""

    /**
     * The sort is restored before reload because loadPage reads model.defaultSort; a missing saved
     * value leaves it null and it is sent as an empty string. The first request goes out before
     * EventBus registration.
     */
    init {
        val json = EconomyLocalConfig.instance.getCheapCarCurrentSort()
        model.defaultSort = Gson().fromJson(json, NPullOrdersResponse.SortData::class.java)
        reload()
        EventBus.getDefault().register(this)
        SwitchController.getInstance().addCondition(eventListener)
    }

    /**
     * Restarts paging at page 0 with a new timestamp and request type 0.
     */
    private fun reload(needReset: Boolean = true) {
        pageIndex = 0
        lastRequestTime = TimeUtils.getCurrentTimeMicros()
        loadPage(pageIndex, lastRequestTime, 0)
        PageNames.getPageName(pickerView)
    }

    /**
     * Same reset as reload, but sends request type 2 and sets pullType to 5.
     */
    fun refreshOrders() {
        pageIndex = 0
        lastRequestTime = TimeUtils.getCurrentTimeMicros()
        pullType = 5
        loadPage(pageIndex, lastRequestTime, 2)
    }

    /**
     * Fetches newly pushed orders with the current sort, timestamp and page plus the push
     * parameters. A failure is only logged and leaves the list as it is. A success inserts cards
     * and does not go through the page builders.
     */
    fun pullOrders(pushParams: String) {
        TripPickerTracker.trackAutoRefreshSwitch()
        val listener = object : ResponseListener<NPullOrdersResponse> {
            override fun onError(p0: String?, p1: NBaseResponse?) {
                DriverLogger.getInstance().d4("onReceiveError")
            }

            override fun onSuccess(p0: String?, p1: NPullOrdersResponse?) {
                if (p1?.data != null && p1.errno == 0) {
                    val orderData = p1.data
                    showOrderList(orderData)
                }
            }
        }
        // A null sort is sent as an empty string.
        val sortValue: String = if (model.defaultSort == null) "" else model.defaultSort.value
        OrderListApi.fetchNewOrderList(sortValue, lastRequestTime, pageIndex, pushParams, listener)

    }

    /**
     * Reads only card_list and sets each card's orderCount to 1 before wrapping it. An empty
     * card_list still calls insertNewOrders with an empty list and the response's toast.
     */
    private fun showOrderList(orderData: NPullOrdersResponse.OrderData) {
        // new trace id for observing order actions
        OrderItemViewHolder.setRecallId(System.currentTimeMillis().toString())
        val viewData = ArrayList<TipsItemWrapper>()
        if (!FragmentUtils.isEmptyValue(orderData.card_list)) {
            for (j in orderData.card_list) {
                j.orderCount = 1
                viewData.add(TipsItemWrapper(j))
            }
        }

        pickerView.insertNewOrders(viewData, orderData.toast)
    }


    /**
     * Reports the value from the last successful page; a failed request leaves it unchanged.
     */
    fun hasMore(): Boolean = hasNext

    /**
     * The index is raised before the request, so the response goes through buildMorePage. After a
     * failure the index stays raised, and retryLoadClickAction asks for that same page again.
     */
    fun loadNextPage() {
        pageIndex++
        loadPage(pageIndex, lastRequestTime, 0)
    }



    /**
     * The popup works on the shared model; a chosen sort comes back as a SortDataHolder event.
     */
    fun showSortPopup(anchor: View) {
        SortPopupView.show(pickerView, anchor, model)

    }

    @Subscribe
    fun update(action: BoolValue) {
        pickerView.setPaused(action.flag)
    }

    /**
     * Resets paging like a pull-to-refresh and sets pullType to 5 first.
     */
    @Subscribe
    fun retryClickAction(action: EnabledFlag) {
        pullType = 5
        reload(action.enabled)
    }

    /**
     * Repeats the current page with the current timestamp, without resetting paging.
     */
    @Subscribe
    fun retryLoadClickAction(action: RetryLoadEvent?) {
        loadPage(pageIndex, lastRequestTime, 0)
        PageNames.getPageName(pickerView)
    }

    /**
     * Stores and persists the new sort, then reloads from page 0 so the order of rows matches it;
     * a null holder clears the sort.
     */
    @Subscribe
    fun sortClickAction(action: SortDataHolder?) {
        model.defaultSort = action?.sortData
        EconomyLocalConfig.instance.setCheapCarCurrentSort(GsonProvider.getGson().toJson(action?.sortData))
        refreshOrders()
    }

    /**
     * The stored close time in seconds is what addTopTips later compares against.
     */
    @Subscribe
    fun closeTipsClickAction(action: CloseTipsEvent?) {
        pickerView.removeLoadMoreItem()
        EconomyLocalConfig.instance.setCheapCarTopTipsCloseTime(TimeUtils.getCurrentTimeSeconds())
    }

    @Subscribe
    fun closeBargainItemAction(action: CloseBargainItemEvent?) {
        pickerView.removeRetryItem()
    }

    @Subscribe
    fun economyPush(action: EconomyOrderReceiver.EconomyOrderEvent?) {
        pickerView.showEconomyTip(action?.event)
    }

    /**
     * The V2 event carries JSON text that is parsed into EconomyInfoModel here.
     */
    @Subscribe
    fun economyPushV2(action: EconomyOrderReceiverV2.EconomyOrderV2Event?) {
        pickerView.showEconomyTip(GsonProvider.getGson().fromJson(action?.event, EconomyInfoModel::class.java))
    }

    /**
     * A checked state clears the order status with null. An unchecked item whose status is 2 or 8
     * is reported when touch reporting is on and shows a tip instead of a status update. Any other
     * status is passed on to updateOrderStatus.
     */
    @Subscribe
    fun queryGrabResult(grabResultAction: FilterState) {
        if (grabResultAction.isChecked) {
            pickerView.updateOrderStatus(null)
        } else {
            if (grabResultAction.sortItem?.status == 2 || grabResultAction.sortItem?.status == 8) {
                if (TouchReportSwitch.getInstance().isTouchReportEnabled) {
                    TouchManagerHelper.getInstance().reportOrder(grabResultAction.sortItem?.order_id)
                }
                pickerView.showTip(false, TextUtil.getStringFrom(pickerView, R.string.GDriver_choice__TFoC))
                return
            }

            pickerView.updateOrderStatus(grabResultAction.sortItem)
        }
    }

    /**
     * Overload picked by the CounterValue event type; the count becomes the number shown in the
     * header title.
     */
    @Subscribe
    fun queryGrabResult(action: CounterValue) {
        refreshHeader(action.count)
    }

    @Subscribe
    fun showGuideAnime(action: CountHolder) {
        pickerView.markOrderChecked(action.count)
    }


    /**
     * A null event is ignored. The loading dialog stays up until either callback runs. The quick
     * switch changes only when the response has errno 0. The switch dialog check runs on every
     * path, with no order data.
     */
    @Subscribe
    fun switchOnOff(action: IntValue?) {
        if (action != null) {
            pickerView.showLoadingDialog()
            OrderListApi.setTickPickerMode(action.value, object : ResponseListener<NBaseResponse> {

                override fun onError(p0: String?, p1: NBaseResponse?) {
                    pickerView.hideLoadingDialog()
                    ToastUtils.showLongResToast(R.string.network_error)
                    TripPickerSwitchDialog.showQuickSwitchIfEnabled(pickerView, null)
                }

                override fun onSuccess(p0: String?, p1: NBaseResponse?) {
                    val response = p1
                    pickerView.hideLoadingDialog()
                    if (response != null && response.errno == 0) {
                        pickerView.updateQuickSwitch(action.value)
                    } else {
                        ToastUtils.showLongResToast(R.string.network_error)
                    }
                    TripPickerSwitchDialog.showQuickSwitchIfEnabled(pickerView, null)
                }
            })
        }
    }

    /**
     * The loading dialog is hidden even when the holder or result is null. SUCCESS reports the
     * order when touch reporting is on and closes the activity; every other result code shows the
     * reason text as a toast.
     */
    @Subscribe
    fun striveResultAction(holder: StriveResultHolder?) {
        pickerView.hideLoadingDialog()
        if (holder != null && holder.result != null) {
            val orderId = holder.result?.mOid
            if (holder.result?.mResultCode == AbsStriveResult.StriveOrderResultCode.SUCCESS) {
                if (TouchReportSwitch.getInstance().isTouchReportEnabled) {
                    TouchManagerHelper.getInstance().reportOrder(orderId)
                }
                pickerView.finish()
            } else if (holder.result?.mResultCode == AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER
                    || holder.result?.mResultCode == AbsStriveResult.StriveOrderResultCode.LATE_MISS
                    || holder.result?.mResultCode == AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL) {
                ToastUtils.showLongToastImmediate(holder.result?.mReason)
            } else {
                ToastUtils.showLongToastImmediate(holder.result?.mReason)
            }
        }
    }


    /**
     * Builds the shared callback for all page loads. Both callbacks dismiss the screen's loading
     * state first. requestCount counts every success callback, whatever its errno.
     */
    private fun loadPage(page: Int, time: Long, type: Int) {
        val listener = object : ResponseListener<NPullOrdersResponse> {
            override fun onSuccess(p0: String?, p1: NPullOrdersResponse?) {
                pickerView.onDismiss()
                TripPickerSwitchDialog.showQuickSwitchIfEnabled(pickerView, p1?.data)
                // Stopping at Int.MAX_VALUE keeps the counter from wrapping to a negative value.
                if (requestCount < Int.MAX_VALUE) {
                    requestCount++
                }
                if (p1?.data != null && p1.errno == 0) {
                    val data = p1.data
                    // Only a positive value replaces the stored one, so a response with 0 keeps
                    // the earlier duration.
                    if (data.top_tips_close_time > 0) {
                        tipsCloseTime = data.top_tips_close_time
                    }
                    sessionKey = data.ui_version
                    totalNum = data.total_num
                    // Any has_next value other than 1 means no further page.
                    hasNext = data.has_next == 1
                    pickerView.showTitleCount(totalNum)
                    // Polling runs only while waiting_trip_num is above 0. The two stored values
                    // follow because updateTitle in buildFirstPage reads orderCount.
                    if (data.waiting_trip_num > 0) {
                        GrabOrderQueryManager.startQuery(true)
                    } else {
                        GrabOrderQueryManager.stopQuery()
                    }
                    GrabOrderQueryManager.orderStatus = data.waiting_trip_num
                    GrabOrderQueryManager.orderCount = data.trip_limit
                    //update sort way;
                    model.sortList = data.sort_way

                    // A later page is appended to the list; page 0 replaces it.
                    if (page > 0) {
                        buildMorePage(data)
                    } else {
                        buildFirstPage(data)
                    }

                    // Recomputes the title from the same waiting count and pushes the model to the
                    // header, also after appended pages.
                    refreshHeader(data.waiting_trip_num)

                } else {
                    // Reached for a null body, null data or a non-zero errno.
                    showPullError(page, p1)
                }
            }

            override fun onError(p0: String?, p1: NBaseResponse?) {
                pickerView.onDismiss()
                showPullError(page, null)
            }
        }
        val sortValue: String = if (model.defaultSort == null) "" else model.defaultSort.value
        OrderListApi.fetchOrderList(sortValue, time, page, type, listener)
    }


    /**
     * A failed later page appends one ToggleItem built with true and keeps the rows already shown.
     * A failed first page replaces everything. errno 80001 shows an item built from sleep_time and
     * is tracked as 3. The other failures show a load-again title and are tracked as 4 for no
     * response, 5 for errno 8001 and 6 otherwise.
     */
    private fun showPullError(i: Int, response: NPullOrdersResponse?) {
        if (i > 0) {
            showEmptyList()
        } else {
            val itemInfo = ItemInfo2()
            if (response != null && response.errno == 80001) {
                itemInfo.selected = true
                itemInfo.count = response.data.sleep_time
                TripPickerTracker.trackTripListSwitch(3, null, requestCount)
            } else {
                itemInfo.title = TextUtil.getString(R.string.GDriver_car_Load_click_wPdd)
                if (response == null) {
                    TripPickerTracker.trackTripListSwitch(4, null, requestCount)
                } else if (response.errno == 8001) {
                    TripPickerTracker.trackTripListSwitch(5, null, requestCount)
                } else {
                    TripPickerTracker.trackTripListSwitch(6, null, requestCount)
                }
            }
            showOrdersWithError(response?.data, InfoItem(itemInfo))
        }
    }

    /**
     * Keeps the quick switch and top tips from the response, when there are any, above the error
     * item.
     */
    private fun showOrdersWithError(orderData: NPullOrdersResponse.OrderData?, itemInfo: InfoItem) {
        val viewData = ArrayList<AdapterItem>()
        if (orderData?.quick_switch != null) {
            viewData.add(QuickSwitchItem(orderData.quick_switch))
        }
        addTopTips(orderData?.top_tips, viewData)
        viewData.add(itemInfo)
        pickerView.replaceAllOrders(viewData)

    }

    /**
     * ToggleModel(true) marks this closing item as the one shown after a failed later page; page
     * endings use false.
     */
    private fun showEmptyList() {
        val viewData = ArrayList<AdapterItem>()
        viewData.add(ToggleItem(ToggleModel(true)))
        pickerView.appendOrders(viewData, false)
    }

    /**
     * Row order is quick switch, top tips, sort header, then content. list takes precedence over
     * card_list. For example, an empty list, 3 cards and has_next 0 give sort header, 3 cards and
     * a closing toggle, and set isCardMode. No rows and no cards give a single info item and
     * isError true.
     */
    private fun buildFirstPage(orderData: NPullOrdersResponse.OrderData) {
        // new trace id for observing order actions
        OrderItemViewHolder.setRecallId(System.currentTimeMillis().toString())
        val viewData = ArrayList<AdapterItem>()
        if (orderData.quick_switch != null) {
            viewData.add(QuickSwitchItem(orderData.quick_switch))
        }
        addTopTips(orderData.top_tips,viewData)
        // Runs before SortWayItem is built so the header shows the current title.
        updateTitle(orderData.waiting_trip_num)
        viewData.add(SortWayItem(model))
        var isError: Boolean = false
        //show order list
        if (!FragmentUtils.isEmptyValue(orderData.list)) {
            for (i in orderData.list) {
                viewData.add(SwitchItemWrapper(i))
            }
            if (orderData.has_next != 1) {
                val toggleModel = ToggleModel(false)
                viewData.add(ToggleItem(toggleModel))
            }
            // Bargaining is turned off for list rows and on for card rows.
            TripPickerManager.setBargainingEnabled(false)
        } else {
            //show big map order
            if (!FragmentUtils.isEmptyValue(orderData.card_list)) {
                isCardMode = true
                for (j in orderData.card_list) {
                    viewData.add(TipsItemWrapper(j))
                }
                if (orderData.has_next != 1) {
                    val toggleModel = ToggleModel(false)
                    viewData.add(ToggleItem(toggleModel))
                }
                TripPickerManager.setBargainingEnabled(true)
            } else {
                //no data
                viewData.add(InfoItem(ItemInfo2()))
                TripPickerTracker.trackTripListSwitch(2, null, requestCount)
                isError = true
            }
        }

        // Tracking code 1 is sent after every first page, even after the empty case has already
        // sent code 2.
        pickerView.replaceOrders(viewData, isError, orderData.has_next == 1)

        TripPickerTracker.trackTripListSwitch(1, orderData.total_num, requestCount)
    }

    /**
     * With orderCount 2 and i 3, each {{...}} placeholder in the template becomes "3"; the match
     * is non-greedy, so two placeholders are replaced one by one. With i 0 another text is used,
     * and an orderCount of 1 or less empties the title.
     */
    private fun updateTitle(i: Int) {
        if (GrabOrderQueryManager.orderCount > 1) {
            if (i > 0) {
                val regex = Regex("\\{\\{.*?\\}\\}")
                model.name = regex.replace(TextUtil.getString(R.string.GDriver_choice__vcXz), i.toString())
            } else {
                model.name = TextUtil.getString(R.string.GDriver_choice__RmcZ)
            }
        } else {
            model.name = ""
        }
    }

    /**
     * Tips show only when the time since the last close exceeds tipsCloseTime. For example, with
     * tipsCloseTime 3600 and a close 1000 seconds ago, 1000 > 3600 is false, so the tips stay
     * hidden.
     */
    private fun addTopTips(topTips: NPullOrdersResponse.TopTips?, viewData: ArrayList<AdapterItem>) {
        if(topTips != null){
            val lastCloseTipsTime = EconomyLocalConfig.instance.getCheapCarTopTipsCloseTime()
            if (TimeUtils.getCurrentTimeSeconds() - lastCloseTipsTime > tipsCloseTime) {
                viewData.add(TopTipsItem(topTips))
            }
        }
    }


    /**
     * The title must be updated before the model is pushed to the header.
     */
    private fun refreshHeader(i: Int) {
        updateTitle(i)
        pickerView.updateSortHeader(model)
    }


    /**
     * Adds no header rows, only content. When both list and card_list are empty, the bargaining
     * flag is left as it was, and only the closing toggle is appended, if this is the last page.
     */
    private fun buildMorePage(orderData: NPullOrdersResponse.OrderData) {
        val viewData = ArrayList<AdapterItem>()
        if (!FragmentUtils.isEmptyValue(orderData.list)) {
            for (i in orderData.list) {
                viewData.add(SwitchItemWrapper(i))
            }
            TripPickerManager.setBargainingEnabled(false)
        } else {
            if (!FragmentUtils.isEmptyValue(orderData.card_list)) {
                isCardMode = true
                for (j in orderData.card_list) {
                    viewData.add(TipsItemWrapper(j))
                }
                TripPickerManager.setBargainingEnabled(true)
            }
        }
        if (orderData.has_next != 1) {
            val toggleModel = ToggleModel(false)
            viewData.add(ToggleItem(toggleModel))
        }

        pickerView.appendOrders(viewData, orderData.has_next == 1)
        TripPickerTracker.trackTripListSwitch(1, orderData.total_num, requestCount)
    }


    /**
     * Undoes the EventBus registration made in init; after this no subscriber method runs for this
     * instance.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every presenter instance and outlives any one
         * of them; refreshOrders and retryClickAction set it to 5.
         */
        var pullType: Int = 1
        /**
         * Counts successful page responses across all instances and is sent with each tracking
         * call; only this class can change it.
         */
        var requestCount = 0
            private set

    }
}
