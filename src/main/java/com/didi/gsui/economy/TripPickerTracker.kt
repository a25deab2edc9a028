/*
 * Sends trip-picker analytics events. Each function sends one event to OmegaSDKAdapter.trackEvent
 * under a fixed name, most with a fresh parameter map built from the arguments plus context read
 * at call time. That context comes from shared state: the driver id in ImConfigPreferences,
 * TripPickerPresenter.requestCount, GrabOrderQueryManager.orderStatus and the session access
 * token. The functions are @JvmStatic, so Java callers can call them as static methods on the
 * object. Two click trackers also set fields on TripPickerActivity, so calling them changes more
 * than the reported data.
 */
package com.didi.gsui.economy

import com.didi.gsui.economy.trippicker.TripPickerActivity
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.presenter.TripPickerPresenter
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

object TripPickerTracker {

    /**
     * Reports rank as one-based, so a rank of 0 from the caller is sent as 1. It then sets
     * TripPickerActivity.exposeCount to 1 as a side effect of the click.
     */
    @JvmStatic
    fun trackTripNegotiateClick(oid: String, rank: Int, recallId: String) {
        val params = HashMap<String, Any?>()
        params["trip_id"] = oid
        params["rank"] = rank + 1
        params["recall_id"] = recallId
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_trip_negotiate_ck", params)
        TripPickerActivity.exposeCount = 1
    }

    @JvmStatic
    fun trackOfferFareSwitchShow(orderId: String?, offerfareOther: Int?) {
        val params = HashMap<String, Any?>()
        params["k"] = "show"
        params["v"] = "trippicker_offerfare"
        // The driver id is read from the shared preferences instance on every call, so it reflects
        // whichever driver is current at that moment.
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        // Optional values go through let, so a null leaves the key out of the map instead of
        // sending it with a null value.
        orderId?.let { params["order_id"] = it }
        offerfareOther?.let { params["offerfare_other"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_offerfare_sw", params)
    }

    @JvmStatic
    fun trackOfferFareOtherClick(orderId: String?) {
        val params = HashMap<String, Any?>()
        params["k"] = "click"
        params["v"] = "offerfare_other"
        params["page"] = "trippicker"
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        orderId?.let { params["order_id"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_other_ck", params)
    }

    // 讨价还价展示
    @JvmStatic
    fun trackOfferFareBargainShow(orderId: String?, time: Long?) {
        val params = HashMap<String, Any?>()
        params["k"] = "show"
        params["v"] = "offerfare_bargain"
        params["page"] = "trippicker"
        time?.let { params["time"] = it }
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        orderId?.let { params["order_id"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_bargain_sw", params)
    }

    // 讨价还价按钮的点击
    @JvmStatic
    fun trackOfferFareBargainButtonClick(orderId: String?, type: String?, suggestPrice: String?, inputtedAmount: String?
    ) {
        val params = HashMap<String, Any?>()
        params["k"] = "click"
        params["v"] = "offerfare_bargain_btn"
        params["page"] = "trippicker"
        // Each of type, suggestPrice and inputtedAmount is added only when it is not null; the
        // amounts are passed on as strings, unchanged.
        type?.let { params["type"] = it }
        suggestPrice?.let { params["suggest_price"] = it }
        inputtedAmount?.let { params["inputted_amount"] = it }
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        orderId?.let { params["order_id"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_bargain_btn_ck", params)
    }

    @JvmStatic
    fun trackNegotiatePopupClose(oid: String) {
        val params = HashMap<String, Any?>()
        params["trip_id"] = oid
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_negotiate_popup_close_ck", params)
    }

    @JvmStatic
    fun trackNegotiatePopupAccept(oid: String, amount: Int) {
        val params = HashMap<String, Any?>()
        params["trip_id"] = oid
        params["amount"] = amount
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_negotiate_popup_accept_ck", params)
    }

    @JvmStatic
    fun trackTripListExit(
        duration: Long,
        exitType: Int,
        isAccept: Int,
        isBargain: Int
    ) {
        // The values are sent exactly as the caller passes them; nothing here limits isAccept or
        // isBargain to 0 or 1.
        val params = HashMap<String, Any?>()
        params["duration"] = duration
        params["exit_type"] = exitType
        params["is_accecpt"] = isAccept
        params["is_bargain"] = isBargain
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_exit_ex", params)
    }

    @JvmStatic
    fun trackTripListSwitch(type: Int, orderNum: Int?, isFirstRequestApi: Int?) {
        val params = HashMap<String, Any?>()
        params["type"] = type
        // source is the presenter's shared request count at the moment of the call, not a value
        // tied to this particular event.
        params["source"] = TripPickerPresenter.requestCount
        params["home_version"] = HomeRevisionHelper.getHomeVisitState()
        // The flag is normalised: 1 stays 1, and every other value, null included, becomes 0; for
        // example, 2 is sent as 0.
        params["is_first_request_api"] = if (isFirstRequestApi == 1) 1 else 0
        orderNum?.let { params["order_num"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_sw", params)
    }

    @JvmStatic
    fun trackAutoRefreshSwitch() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_autorefresh_sw")
    }

    /**
     * Unlike the click trackers, this sends rank as given without adding 1, and the same trip id
     * fills both order_id and trip_id.
     */
    @JvmStatic
    fun trackTripShow(
        tripId: String,
        rank: Int,
        recallId: String,
        newPrice: Int?,
        isNew: Int,
        status: Int,
        isFirstRequestApi: Int?
    ) {
        val params = HashMap<String, Any?>()
        params["k"] = "show"
        params["v"] = "trippickerlist"
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        params["order_id"] = tripId
        params["trip_id"] = tripId
        params["rank"] = rank
        params["recall_id"] = recallId
        params["source"] = TripPickerPresenter.requestCount
        params["is_new"] = isNew
        params["status"] = status
        params["is_first_request_api"] = if (isFirstRequestApi == 1) 1 else 0
        newPrice?.let { params["new_price"] = it }
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_trip_sw", params)
    }

    /**
     * Sends rank plus one and reads the current GrabOrderQueryManager.orderStatus, then sets
     * TripPickerActivity.clickCount to 1.
     */
    @JvmStatic
    fun trackTripAcceptClick(tripId: String, rank: Int, recallId: String, status: Int) {
        val params = HashMap<String, Any?>()
        params["order_id"] = tripId
        params["trip_id"] = tripId
        params["rank"] = rank + 1
        params["recall_id"] = recallId
        params["source"] = TripPickerPresenter.requestCount
        params["hold_trips"] = GrabOrderQueryManager.orderStatus  // 列表中的是否有行程单的状态
        params["status"] = status
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_trip_accept_ck", params)
        TripPickerActivity.clickCount = 1
    }

    /**
     * type is http when isHttp is true and push otherwise; a null tripId is stored as a null value
     * rather than left out.
     */
    @JvmStatic
    fun trackTripAcceptButton(tripId: String?, errno: Int, isHttp: Boolean) {
        val params = HashMap<String, Any?>()
        params["trip_id"] = tripId
        params["errno"] = errno
        params["type"] = if (isHttp) "http" else "push"
        params["source"] = TripPickerPresenter.requestCount
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_trip_accept_bt", params)
    }

    @JvmStatic
    fun trackOrderStatusSwitch(status: Int, orderId: String?) {
        val params = HashMap<String, Any?>()
        params["order_id"] = orderId
        params["hold_trips"] = GrabOrderQueryManager.orderStatus
        params["status"] = status
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_orderstatus_sw", params)
    }

    @JvmStatic
    fun trackQuickAccessPopupSwitch() {
        OmegaSDKAdapter.trackEvent("ibt_gd_tp_quickaccess_popup_sw")
    }

    /**
     * onOff is forwarded unchanged under the key value; nothing here limits it to particular
     * strings.
     */
    @JvmStatic
    fun trackQuickAccessPopupConfirmClick(onOff: String) {
        val params = HashMap<String, Any?>()
        params["value"] = onOff
        OmegaSDKAdapter.trackEvent("ibt_gd_tp_quickaccess_popup_confirm_ck", params)
    }

    @JvmStatic
    fun trackQuickAccessClick(onOff: String) {
        val params = HashMap<String, Any?>()
        params["value"] = onOff
        OmegaSDKAdapter.trackEvent("ibt_gd_tp_quickaccess_ck", params)
    }

    @JvmStatic
    fun trackQuickAccessInfoClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_tp_quickaccess_info_ck")
    }

    /**
     * Passes an empty map, whereas the other trackers without arguments call the overload that
     * takes no parameters.
     */
    @JvmStatic
    fun trackRankClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_rank_ck", HashMap<String, Any>())
    }

    @JvmStatic
    fun trackRankTypeClick(typeName: String?, type: String?) {
        val params = HashMap<String, Any?>()
        // Both entries are put even when null, so the keys are always present.
        params["type_name"] = typeName
        params["type"] = type
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_rank_type_ck", params)
    }

    @JvmStatic
    fun trackRefreshDownShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_refresh_down_sd")
    }

    @JvmStatic
    fun trackRefreshUpShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_refresh_up_sd")
    }

    @JvmStatic
    fun trackNewTripToastClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_newtrip_toast_ck")
    }

    @JvmStatic
    fun trackNewTripToastShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_newtrip_toast_sw")
    }

    /**
     * Each novice-train event carries the order id, the driver id and the current session access
     * token under ticket.
     */
    @JvmStatic
    fun trackNoviceTrainTriggerSwitch(orderId: String?) {
        val params = HashMap<String, Any?>()
        params["order_id"] = orderId
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        params["ticket"] = SessionInfo.getInstance().accessToken
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_novice_train_trigger_sw",params)
    }

    @JvmStatic
    fun trackNoviceTrainSwitch(orderId: String?) {
        val params = HashMap<String, Any?>()
        params["order_id"] = orderId
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        params["ticket"] = SessionInfo.getInstance().accessToken
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_novice_train_sw",params)
    }

    @JvmStatic
    fun trackNoviceTrainDisappearClick(orderId: String?, time: Long?) {
        val params = HashMap<String, Any?>()
        params["order_id"] = orderId
        params["driver_id"] = ImConfigPreferences.getInstance().driverId
        params["ticket"] = SessionInfo.getInstance().accessToken
        // time is stored even when null, unlike trackOfferFareBargainShow, which leaves out a null
        // time.
        params["time"] = time
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_novice_train_disapper_ck",params)
    }

}
