/*
 * Static reporting helpers, each building a small key/value map and sending one named analytics
 * event through OmegaSDKAdapter.trackEvent, sometimes with no map at all. Maps come from one of
 * three sources: a fresh HashMap filled from the arguments, the common driver map from
 * DriverParamsBuilder.instance.buildDriverParams() with page-specific keys laid over it, or values
 * read at call time from OrderServingClient's current serving order inside a try/catch. A few
 * reporters also write the same data to DLog or DriverLogger. Two dispatchers route an integer
 * prompt type to the matching show or click reporter. No reporter reads state written by another,
 * so calls need no particular order.
 */
package com.didi.util;

import android.text.TextUtils;

import com.didi.common.map.util.DLog;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.TripTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didi.gsui.orderflow2.common.OrderStatusHelper;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so callers report through the class name. Event ids and parameter keys
 * are sent exactly as written here; changing a literal changes what the analytics backend
 * receives.
 */
public class OmegaEventTracker {

    /**
     * Used only as the DLog tag by the near-accept and drive-away prompt reporters.
     */
    private static final String TAG = "RoundRoad";

    /**
     * Maps an action name to its failure event id. The anonymous ConcurrentHashMap subclass fills
     * itself in an instance initializer, and the unmodifiable wrapper makes any later put or
     * remove throw UnsupportedOperationException. Lookups go through to ConcurrentHashMap, so a
     * null key throws NullPointerException rather than returning null, and a name outside the six
     * entries returns null.
     */
    private static final Map<String, String> FAILED_EVENT_MAP
            = Collections.unmodifiableMap(new ConcurrentHashMap<String, String>() {{
        put("dArrived", "gopick_dArrived_fail");
        put("dArrivalCarpool", "gopick_dArrivalCarpool_fail");
        put("dBeginCharge", "gopick_dBeginCharge_fail");
        put("dBeginChargeCarpool", "gopick_dBeginChargeCarpool_fail");
        put("dEndCharge", "gopick_dEndCharge_fail");
        put("dFinishOrder", "gopick_dFinishOrder_fail");
    }});

    public static String STATUS_CODE_ONE = "1";
    public static String STATUS_CODE_TWO = "2";
    public static String STATUS_CODE_THREE = "3";
    public static long recordTime = 0L;

    /**
     * Maps the numeric order status to a label before sending: 1 gives "pickup", 2 gives "wait", 4
     * gives "proc", and anything else gives "unknown". For example, status 3 is sent as "unknown",
     * as is 0.
     */
    public static void reportConnectClick(String orderId, int status, String passengerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        if (status == 1) {
            params.put("status", "pickup");
        } else if (status == 2) {
            params.put("status", "wait");
        } else if (status == 4) {
            params.put("status", "proc");
        } else {
            params.put("status", "unknown");
        }
        params.put("passenger_id", passengerId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_connect_ck", params);
    }

    /**
     * The mode is stored as a boxed Integer under "type" with no translation, so the receiver sees
     * the raw number.
     */
    public static void reportStopOrder(String orderId, int mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", mode);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_stoporder_ck", params);
    }

    /**
     * Uses the same status-to-label mapping as reportConnectClick (1 pickup, 2 wait, 4 proc, else
     * unknown), but sends no passenger id.
     */
    public static void reportCancelTrip(String orderId, int status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        if (status == 1) {
            params.put("status", "pickup");
        } else if (status == 2) {
            params.put("status", "wait");
        } else if (status == 4) {
            params.put("status", "proc");
        } else {
            params.put("status", "unknown");
        }
        // OMG 打点
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_canceltrip_ck", params);
    }

    /**
     * The stage string is forwarded unchanged; the travel id goes under the key "travle_id",
     * spelled as in the other trip-detail reporters.
     */
    public static void reportTripDetailStage(String orderId, String travelId, String stage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        params.put("stage", stage);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_trip_traDet_ck", params);
    }

    /**
     * Same two-key shape as the other trip-detail reporters: order id plus travel id under
     * "travle_id".
     */
    public static void reportTripDetailBack(String orderId, String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_tripDet_back_ck", params);
    }

    public static void reportTripDetailLost(String orderId, String travelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_tripDet_lost_ck", params);
    }

    public static void reportTripDetailCustomerService(String orderId, String travelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_tripDet_cusSer_ck", params);
    }

    /**
     * travelId is typed Object, so whatever the caller passes (string, number or null) is stored
     * as is; type is boxed to Integer.
     */
    public static void reportTripDetailJsxc(String orderId, Object travelId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        params.put("type", type);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_tripDet_jsxc_ck", params);
    }

    /**
     * Carpool reporters below send the travel id under "travle_id", except reportCarpoolBack,
     * which uses "travel_id".
     */
    public static void reportCarpoolConfirmPassenger(String orderId, String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_carp_confPa_sd", params);
    }

    public static void reportCarpoolConfirmGetOn(String orderId, String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travle_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_carp_confGeton_ck", params);
    }

    /**
     * Only the travel id is sent, under "travel_id", with no order id.
     */
    public static void reportCarpoolBack(String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("travel_id", travelId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_carp_back_ck", params);
    }

    /**
     * The end-page reporters that follow send only the order id; they differ only in event id.
     */
    public static void reportEndArrow(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_end_arrow_ck", params);
    }

    public static void reportEndMore(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_end_more_ck", params);
    }

    public static void reportEndNextOrder(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_end_nexOr_ck", params);
    }

    /**
     * Cancel-page reporters send only the order id; reportCancelKnowClickWithType reuses the same
     * event id as reportCancelKnow and adds a type.
     */
    public static void reportCancelAirbagRule(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_canOr_airbRu_ck", params);
    }

    public static void reportCancelKnow(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // OMG 打点
        OmegaSDKAdapter.trackEvent("com_canOr_know_ck", params);
    }

    /**
     * 改价完单 p1 切换
     */
    public static void reportChangeFinishPageShow() {
        // Starts from the common driver map and then writes "k" and "tab"; put replaces any value
        // the builder returned under the same key, so these page values win.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "access");
        params.put("tab", "changefinish_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changefinishpage_sw", params);
    }

    /**
     * The time argument is boxed to Long and sent unchanged; "v" marks this as the stay-time
     * notice for the change-finish page.
     */
    public static void reportChangeFinishStayTime(long time) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "notice");
        params.put("v", "staytime");
        params.put("time", time);
        params.put("tab", "changefinish_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changefinishpage_time_sw", params);
    }

    /**
     * Click reporters on this page share k "click" and tab "changefinish_page", and are
     * distinguished by "v" and the event id.
     */
    public static void reportChangeFinishWindowClose() {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "win_change");
        params.put("tab", "changefinish_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changefinishpage_winclose_ck", params);
    }

    public static void reportChangeFinishCashClick() {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "btn_cashfinish");
        params.put("tab", "changefinish_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changefinishpage_cashfinish_ck", params);
    }

    public static void reportChangeFinishOtherAmountClick() {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "btn_otheramount");
        params.put("tab", "changefinish_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changefinishpage_otheramount_ck", params);
    }

    /**
     * 输入改价 p2
     *
     * @param num
     */
    public static void reportChangeInputSubmit(String num) {
        // num is forwarded as the caller's string, unparsed, so an empty or non-numeric entry is
        // reported exactly as typed.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "btn_submit");
        params.put("tab", "changeinput_page");
        params.put("num", num);
        OmegaSDKAdapter.trackEvent("ibt_gd_changeinputpage_submit_ck", params);
    }

    public static void reportCashInputReturn() {
        // Sends only the common driver params, with no k, v or tab keys.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_input_return_ck", params);
    }

    public static void reportChangeInputShow() {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "access");
        params.put("tab", "changeinput_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changeinputpage_sw", params);
    }

    /**
     * Same stay-time shape as reportChangeFinishStayTime, with tab set to the input page.
     */
    public static void reportChangeInputStayTime(long time) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "notice");
        params.put("v", "staytime");
        params.put("time", time);
        params.put("tab", "changeinput_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changeinputpage_time_sw", params);
    }

    /**
     * Order of writes decides which value wins. Base params come first, then k, tab and title,
     * then the caller's map, which can overwrite any of those, and style is written last so it
     * always wins. Example: params {"title":"A","style":"B"} with style "S" sends title "A" and
     * style "S". A null params map is skipped.
     */
    public static void reportChangeAgainConfirmShow(String style, String title, Map<String, Object> params) {
        Map<String, Object> commParams = DriverParamsBuilder.instance.buildDriverParams();
        commParams.put("k", "access");
        commParams.put("tab", "changeagain_confirm_page");
        commParams.put("title", title);
        if (params != null) {
            commParams.putAll(params);
        }
        commParams.put("style", style);
        OmegaSDKAdapter.trackEvent("ibt_gd_changeagain_confirm_page_sw", commParams);
    }

    /**
     * The tab value contains an underscore while the event id does not; both are sent as written.
     */
    public static void reportChangeAgainConfirmStayTime(long time) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "notice");
        params.put("v", "staytime");
        params.put("time", time);
        params.put("tab", "changeagain_confirm_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changeagainconfirm_page_time_sw", params);
    }

    /**
     * Unlike the other stay-time reporters this one adds only "time" to the base map, without k, v
     * or tab.
     */
    public static void reportCashCompensationStayTime(long time) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("time", time);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_compensation_time_sw", params);
    }

    /**
     * Confirm and cancel clicks send the same style and title pair so the two buttons can be
     * compared per dialog variant.
     */
    public static void reportChangeAgainConfirmClick(String style, String title) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "btn_confirm");
        params.put("tab", "changeagain_confirm_page");
        params.put("style", style);
        params.put("title", title);
        OmegaSDKAdapter.trackEvent("ibt_gd_changeagain_confirm_page_confirm_ck", params);
    }

    public static void reportChangeAgainCancelClick(String style, String title) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "click");
        params.put("v", "btn_cancel");
        params.put("tab", "changeagain_confirm_page");
        params.put("style", style);
        params.put("title", title);
        OmegaSDKAdapter.trackEvent("ibt_gd_changeagainconfirm_page_cancel_ck", params);
    }

    public static void reportChangeInputError() {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("k", "show");
        params.put("v", "banner_error");
        params.put("tab", "changeinput_page");
        OmegaSDKAdapter.trackEvent("ibt_gd_changeinputpage_error_sw", params);
    }

    /**
     * Uses the three-argument trackEvent overload; keys here are "orderid" and "ostat", and
     * orderStatus is sent as whatever object the caller passes.
     */
    public static void reportInServiceInfo(String orderId, Object orderStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("ostat", orderStatus);
        OmegaSDKAdapter.trackEvent("gulf_d_x_inservice_minf_ck", "", params);
    }

    /**
     * The driver id is read from ImConfigPreferences at call time; passengerId is boxed to Long.
     */
    public static void reportOrderCareSet(String orderId, long passengerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("passenger_id", passengerId);
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        OmegaSDKAdapter.trackEvent("gulf_d_x_ordt_carest_ck", "", params);
    }

    /**
     * Same fields as reportOrderCareSet, but the order id key is "order_id" instead of "orderid".
     */
    public static void reportOrderCarConfirm(String orderId, long passengerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("passenger_id", passengerId);
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        OmegaSDKAdapter.trackEvent("gulf_d_x_ordt_carcon_ck", "", params);
    }

    /**
     * Generic pass-through for events that need no parameters; the caller supplies the event id.
     */
    public static void reportEvent(String eventId) {
        OmegaSDKAdapter.trackEvent(eventId);
    }

    /**
     * Generic variant for any event id that carries an order id and a travel id, here under
     * "travel_id".
     */
    public static void reportTravelEvent(String eventId, String orderId, String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("travel_id", travelId);
        OmegaSDKAdapter.trackEvent(eventId, params);
    }


    /**
     * 拨打乘客电话埋点上报，含订单状态和订单信息
     *
     * @param order
     */
    public static void reportDriverPhoneClick(NOrderInfo order) {

        // A null order sends nothing.
        if (null == order) {
            return;
        }

        // Stage stays empty for statuses other than 1, 2 and 4; status 1 gives "pick" here, not
        // the "pickup" used by reportConnectClick. Example: status 3 sends page "".
        String stage = "";
        int status = order.getOrderStatus();

        switch (status) {
            case 1:
                stage = "pick";
                break;
            case 2:
                stage = "wait";
                break;
            case 4:
                stage = "proc";
                break;
        }

        // comboType is 4 for a travel order and 0 otherwise; no other values are produced.
        int comboType = order.isTravelOrder()
                ? 4
                : 0;

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order.mOrderId);
        // The "phone" key carries the session user id from SessionInfo, read at call time.
        params.put("phone", SessionInfo.getInstance().getUserId());
        params.put("conn_pas_id", order.passenger_id);
        params.put("page", stage);
        // product_id comes from getBusinessId, so it is 0 when no business id has been stored.
        params.put("product_id", getBusinessId());
        // is_late is converted to 1 or 0, while is_carpool is stored as the field's own value
        // without conversion.
        params.put("is_late", order.isDriverLate ? 1 : 0);
        params.put("is_carpool", order.mIsCarPool);
        params.put("countrycode", DeviceInfo2.getInstance().getDeviceModel());
        params.put("combotype", comboType);

        // OMG 打点
        OmegaSDKAdapter.trackEvent("driver_tripservice_phone_ck", params);
    }

    /**
     * 拨打外卖订单乘客电话埋点上报
     *
     * @param order
     */
    public static void reportDeliveryPhoneClick(NOrderInfo order) {

        // Same null guard and status-to-stage mapping as reportDriverPhoneClick, but the stage
        // goes under "entrance" and only four keys are sent.
        if (null == order) {
            return;
        }

        String stage = "";
        int status = order.getOrderStatus();

        switch (status) {
            case 1:
                stage = "pick";
                break;
            case 2:
                stage = "wait";
                break;
            case 4:
                stage = "proc";
                break;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order.mOrderId);
        params.put("phone", SessionInfo.getInstance().getUserId());
        params.put("conn_pas_id", order.passenger_id);
        params.put("entrance", stage);

        // OMG 打点
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_delivery_phone_ck", params);
    }

    /**
     * 清除目的地
     *
     * @param orderId
     * @param hasError
     */
    public static void reportClearDestination(String orderId, boolean hasError) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // The boolean becomes 1 when an error occurred and 0 otherwise.
        params.put("errno", hasError ? 1 : 0);

        OmegaSDKAdapter.trackEvent("mex_dri_clear_destination_sw", params);
    }

    /**
     * Reads the stored int under "driver_business_id", defaulting to 0 when the key is absent.
     */
    private static int getBusinessId() {
        return DriverInfoPreferences.getInstance().getInt("driver_business_id", 0);
    }

    /**
     * 行程结束，网络差(自定义)
     *
     * @param orderId
     * @param errno
     */
    public static void reportFinishRidePoorNet(String orderId, int errno) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // errno is forwarded as the caller's integer, without mapping.
        params.put("errno", errno);

        OmegaSDKAdapter.trackEvent("brazil_dri_finish_ride_poor_net_sw", params);
    }

    //巴西 错误PIN码每次报的埋点上传oid
    public static void reportWrongPin(String orderId) {
        Map<String, Object> params = new HashMap<>();
        // The key is written "oderid" and is sent exactly so.
        params.put("oderid",orderId);

        OmegaSDKAdapter.trackEvent("Brazil_dri_wrong_pin_sw", params);
    }

    public static void reportAdditionalFeeError(String errorMsg) {
        HashMap<String, Object> params = new HashMap<>();
        // The error message text is sent as the value of "errorMsg", unchanged.
        params.put("errorMsg", errorMsg);
        OmegaSDKAdapter.trackEvent("additionalFee_errorAlert_sw", params);
    }

    // 联系乘客入口点击量
    public static void reportCarpoolConnectIm(String orderId, String seatNumber, long passengerId) {
        // seatNumber is a string and passengerId a boxed Long; both are sent as given.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("seat", seatNumber);
        params.put("conn_pas_id", passengerId);
        OmegaSDKAdapter.trackEvent("gd_carpool_connIm_ck", params);
    }

    // 确认所有乘客点击量
    public static void reportCarpoolArriverConfirm(String orderId, String seatNumber, long passengerId) {
        // Same three fields as reportCarpoolConnectIm under a different event id.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("seat", seatNumber);
        params.put("conn_pas_id", passengerId);
        OmegaSDKAdapter.trackEvent("gd_carpool_arriverConfirm_ck", params);
    }

    // 开始行程
    public static void reportCarpoolTripBegin(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_carpool_tripbegin_ck", params);
    }

    // 开始拼车行程
    public static void reportCarpoolTripBeginShort(String orderIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        // orderIds is a single caller-built string, sent under "order_ids" without splitting.
        params.put("order_ids", orderIds);
        OmegaSDKAdapter.trackEvent("gp_carpool_tripBegin_sw_short", params);
    }

    /**
     * Generic variant for any event id that carries an order id and an integer type.
     */
    public static void reportTypedEvent(String eventId, String orderId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", type);
        OmegaSDKAdapter.trackEvent(eventId, params);
    }

    /**
     * 拼车完单点击量
     *
     * @param orderId
     * @param isCarpool 是否是拼车订单
     */
    public static void reportCarpoolFinishOrder(String orderId, int isCarpool) {
        // isCarpool is an int flag supplied by the caller; it is not checked against 0 or 1.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("is_carpool", isCarpool);
        OmegaSDKAdapter.trackEvent("ibt_travel_detail_carpool_finish_order_ck", params);
    }

    public static void reportFrChangeResultView(String orderId, long passengerId, int type) {
        Map<String, Object> params = new HashMap<>();
        // Driver id from ImConfigPreferences, plus the caller's passenger id, order id and type.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("passenger_id", passengerId);
        params.put("order_id", orderId);
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("gd_frChangeResult_view_sw", params);
    }

    public static void reportGoTripShow(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // The "user_id" key is filled from SessionInfo.getLoginTime().
        params.put("user_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("Drv_99GO_trip_sw", params);
    }

    public static void reportOpenRideFinishSuccess() {
        // The reporters that follow down to the pick-refuse group send the event id alone, with no
        // parameters.
        OmegaSDKAdapter.trackEvent("driver_open_ride_finish_success");
    }

    public static void reportEndServiceView(String orderId, long passengerId) {
        Map<String, Object> params = new HashMap<>();
        // Same driver, passenger and order triple as reportFrChangeResultView, without a type.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("passenger_id", passengerId);
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_endservice_view_sw", params);
    }

    //司机端 合并埋点：进行中页悬浮按钮展示 & 点击
    public static void reportOfflineButton(String orderId, boolean isSerialOrder) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // isSerialOrder becomes 1 or 0 under "is_serial_ord"; the same event id serves both show
        // and click.
        params.put("is_serial_ord", isSerialOrder ? 1 : 0);
        OmegaSDKAdapter.trackEvent("gd_offline_btn_sw", params);
    }

    public static void reportEndDestinationView() {
        Map<String, Object> params = new HashMap<>();
        // Only the driver id is attached; the event id is written "destnation", as in the related
        // ids.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_endservic_destnation_view", params);
    }


    public static void reportEndDestinationConfirm() {
        OmegaSDKAdapter.trackEvent("gd_endservic_destnation_btn_confirm");
    }

    public static void reportEndDestinationStop() {
        // The event id for the stop button begins with "d_", unlike its "gd_" siblings.
        OmegaSDKAdapter.trackEvent("d_endservic_destnation_btn_stop");
    }

    public static void reportEndConfirmView() {
        OmegaSDKAdapter.trackEvent("gd_endservic_confirm_view");
    }

    public static void reportEndConfirmClick() {
        OmegaSDKAdapter.trackEvent("gd_endservic_confirm_btn_confirm");
    }

    public static void reportEndConfirmStop() {
        OmegaSDKAdapter.trackEvent("gd_endservic_confirm_btn_stop");
    }

    public static void reportRideStartedWithoutMe() {
        OmegaSDKAdapter.trackEvent("ride_started_without_me_ck");
    }

    public static void reportRideStartedWithoutMeCr() {
        OmegaSDKAdapter.trackEvent("ride_started_without_me_cr_ck");
    }
    /**
     * “接单拒绝”弹窗模块
     */
    public static void reportPickRefusePopupShow(String orderId) {
        // The four pick-refuse reporters send only the order id and differ in event id.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_pickrefuse_popup_sw", params);
    }

    public static void reportPickRefusePopupDismiss(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_pickrefuse_popup_disapper", params);
    }

    public static void reportPickRefuseConfirmClick(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_pickrefusect_popup_ck", params);
    }

    public static void reportPickRefuseCancelClick(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gd_pickrefusecl_popup_ck", params);
    }

    /**
     * 提醒支付点击量
     */
    public static void reportRemindPaymentClick() {
        OmegaSDKAdapter.trackEvent("gd_finish_trips_remind_payment_ck");
    }

    /**
     * 到达且挥开弹窗模块
     */
    public static void reportArriveGoAwayPopupShow(String orderId, String position) {
        // The position argument is sent under "content".
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("content", position);
        OmegaSDKAdapter.trackEvent("gd_arrive_go_away_popup_sw", params);
    }

    public static void reportArriveGoAwayPopupDismiss(String orderId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // The dismissal type integer is sent under the key "disapper_way", spelled as written.
        params.put("disapper_way", type);
        OmegaSDKAdapter.trackEvent("gd_arrive_go_away_popup_disapper", params);
    }

    /**
     * 订单服务客户端创建失败上报
     */
    public static void reportOrderServingCreateFailed() {
        OmegaSDKAdapter.trackEvent("gd_order_serving_client_create_failed");
    }

    /**
     * 上报singleMap维度的异常信息
     *
     * @param scene 场景，如初始化bestview
     * @param desc  描述，如异常信息
     */
    public static void reportSingleMapException(String scene, String desc) {
        // scene and desc are free-form strings sent as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("desc", desc);
        OmegaSDKAdapter.trackEvent("gd_singlemap_exception", params);
    }

    /**
     * 上报样本仿真界面的异常信息
     */
    public static void reportDriverShowException(String orderId, int state, int exceptionType) {
        // Combines the stored driver id with the NTP-based time in seconds from TimeUtils;
        // exceptionType is sent under "source" and state under "state".
        HashMap<String, Object> params = new HashMap<>();
        params.put("driverid", ImConfigPreferences.getInstance().getDriverId());
        params.put("orderid", orderId);
        params.put("timestamp", TimeUtils.getNtpTimeSeconds());
        params.put("state", state);
        params.put("source", exceptionType);
        OmegaSDKAdapter.trackEvent("map_driv_show_driver_exception", params);
    }

    /**
     * 分享行程更改手机号按钮点击量
     */
    public static void reportShareChangeNumberClick(String orderId) {
        Map<String, Object> params = new HashMap<>();
        OmegaSDKAdapter.trackEvent("gd_ShareChangenumber_btn_ck", params);
    }

    /**
     * 分享行程更改手机号失败弹窗展示
     */
    public static void reportShareChangeNumberFailPopup(String orderId) {
        Map<String, Object> params = new HashMap<>();
        OmegaSDKAdapter.trackEvent("gd_ShareChangenumber_fail_popup_sw", params);
    }

    /**
     * 展示接近应答址的弹窗
     */

    public static void reportNearAcceptPromptShow() {
        // The time comes from TimeUtils.getNtpTimeSeconds at call time; after sending, the same
        // map is written to the debug log through toLogString.
        Map<String, Object> params = new HashMap<>();
        params.put("time", TimeUtils.getNtpTimeSeconds());
        OmegaSDKAdapter.trackEvent("ibt_yaw_near_accept_prompt_sw", params);
        DLog.d(TAG, "ibt_yaw_near_accept_prompt_sw " + toLogString(params));
    }

    public static void reportNearAcceptPromptClick(int isNewOrder) {
        // oid starts empty so the event is still sent when no order is available: if
        // getCurrentServingOrder throws, or returns null so reading mOrderId throws
        // NullPointerException, the exception is printed and orderid goes out as "".
        String oid = "";
        try {
            oid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();

        params.put("driverid", ImConfigPreferences.getInstance().getDriverId());
        params.put("orderid", oid);
        params.put("time", TimeUtils.getNtpTimeSeconds());
        // isNewOrder is sent as the raw int under "state"; the caller decides its values.
        params.put("state", isNewOrder);
        OmegaSDKAdapter.trackEvent("ibt_yaw_near_accept_prompt_ck", params);
        DLog.d(TAG, "ibt_yaw_near_accept_prompt_ck " + toLogString(params));
    }

    /**
     * Type 0 reports the near-accept prompt and type 1 the drive-away prompt, passing isDrive
     * through as the parking-lot flag. Any other type sends nothing, and isDrive is ignored for
     * type 0.
     */
    public static void reportPromptByType(int type, boolean isDrive) {
        switch (type) {
            case 0:
                reportNearAcceptPromptShow();
                break;
            case 1:
                reportDriveAwayPromptShow(isDrive);
                break;
        }
    }


    /**
     * 到达目的地弹窗展示打点
     */
    public static void reportDriveAwayPromptShow(boolean isParkingLot) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", TimeUtils.getNtpTimeSeconds());
        // The flag becomes the string "parking" when true and "other" when false.
        params.put("type", isParkingLot ? "parking" : "other");
        OmegaSDKAdapter.trackEvent("ibt_yaw_driveaway_prompt_sw", params);
        DLog.d(TAG, "ibt_yaw_driveaway_prompt_sw " + toLogString(params));
    }

    /**
     * 接应答，到达目的地提示弹窗点击打点
     */
    public static void reportDriveAwayPromptClick(int isNewOrder , int isLoss) {
        // Same fallback as reportNearAcceptPromptClick: a failed order lookup leaves orderid empty
        // but still sends the event.
        String oid = "";
        try {
            oid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("driverid", ImConfigPreferences.getInstance().getDriverId());
        params.put("orderid", oid);
        params.put("time", TimeUtils.getNtpTimeSeconds());
        params.put("state", isNewOrder);
        // isLoss is sent under "source"; reportPromptByTypeAndState passes its status argument
        // here.
        params.put("source", isLoss);
        OmegaSDKAdapter.trackEvent("ibt_yaw_driveaway_prompt_ck", params);
        DLog.d(TAG, "ibt_yaw_driveaway_prompt_ck " + toLogString(params));
    }

    /**
     * Builds a one-line debug string by wrapping each entry's toString in spaces; for a HashMap
     * entry that is "key=value". Example: {time=5} gives " time=5 ". A null map gives "", and
     * entry order follows HashMap iteration, which is unspecified.
     */
    private static String toLogString(Map<String, Object> map) {
        if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,Object> entry : map.entrySet()) {
            sb.append(" " + entry.toString() + " ");
        }

        return sb.toString();
    }

    /**
     * Type 0 sends the near-accept click with isNewOrder, and type 1 sends the drive-away click
     * with isNewOrder and status as its loss flag. Any other type sends nothing.
     */
    public static void reportPromptByTypeAndState(int type, int isNewOrder, int status) {
        switch (type) {
            case 0:
                reportNearAcceptPromptClick(isNewOrder);
                break;
            case 1:
                reportDriveAwayPromptClick(isNewOrder,status);
                break;
        }
    }

    /**
     * 点击行程卡片拨打乘客电话
     */
    public static void reportTripCardConnectClick(long passengerId) {
        // Both values default to empty so the click is reported even without a serving order.
        String orderId = "";
        String status = "";

        try {
            // orderId is assigned before the status text is computed, so if getStatusText throws,
            // the real order id is still sent with an empty status.
            NOrderInfo order = OrderServingClient.getCurrentServingOrder();
            orderId = order.mOrderId;
            status = OrderStatusHelper.getStatusText(order.getOrderStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("status", status);
        params.put("passenger_id", passengerId);

        OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_connect_ck", params);
    }

    /**
     * 点击行程状态按钮
     */
    public static void reportTripCardStatusClick() {
        // Unlike the connect-click report, any exception here, including a null serving order or
        // order list, skips the event entirely.
        Map<String, Object> params = new HashMap<>();

        try {
            NOrderInfo order = OrderServingClient.getCurrentServingOrder();

            if (order.isTravelOrder()) {
                // For a travel order, every order id in the travel is collected and sent as one
                // string from Arrays.toString. Example: ids A and B give "[A, B]", and an empty
                // list gives "[]".
                ArrayList<NOrderInfo> list = OrderServingClient.getOrderList(order.mTravelId);
                String[] oIds = new String[list.size()];

                for (int i = 0; i < oIds.length; i++) {
                    oIds[i] = list.get(i).mOrderId;
                }

                params.put("order_id", Arrays.toString(oIds));
            } else {
                params.put("order_id", order.mOrderId);
            }

            // 到达
            if (order.mStatus == 1) {
                OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_arrive_ck", params);
            }
            // 接上乘客
            else if (order.mStatus == 2) {
                // Only the start-trip branch adds the remaining seconds from OrderStatusHelper and
                // the tag from TripTracker.events, both read at the moment of the click.
                params.put("time", OrderStatusHelper.remainingSeconds);
                params.put("tag", TripTracker.events.getTag());
                OmegaSDKAdapter.trackEvent("ibt_gd_waitpaxcard_starttrip_bt", params);
            }
            // 完单
            else if (order.mStatus == 4) {
                OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_finish_ck", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 行程卡片露出
     */
    public static void reportTripCardView() {
        Map<String, Object> params = new HashMap<>();

        // As in the status report, an exception anywhere here skips the event. The status name
        // comes from the mStatus field and time from OrderStatusHelper.remainingSeconds as it stands at
        // call time.
        try {
            NOrderInfo order = OrderServingClient.getCurrentServingOrder();

            // order_id is derived the same way as in reportTripCardStatusClick: a bracketed list
            // of all order ids for a travel order, else the single id.
            if (order.isTravelOrder()) {
                ArrayList<NOrderInfo> list = OrderServingClient.getOrderList(order.mTravelId);
                String[] oIds = new String[list.size()];

                for (int i = 0; i < oIds.length; i++) {
                    oIds[i] = list.get(i).mOrderId;
                }

                params.put("order_id", Arrays.toString(oIds));
            } else {
                params.put("order_id", order.mOrderId);
            }

            params.put("status", OrderStatusHelper.getStatusText(order.mStatus));
            params.put("time", OrderStatusHelper.remainingSeconds);

            // The view event is sent for any status, unlike the status click, which sends only for
            // 1, 2 and 4.
            OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_view_sw", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改价验证信息确认按钮点击量
     *
     * @param orderId
     * @param pageSource   wait fee 判断是完单页还是中间触发页
     */
    public static void reportOnlineChangeConfirmClick(String orderId, String pageSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // error_reason is always sent empty from this reporter; reportOnlineChangeFailClick fills
        // it with the error code.
        params.put("error_reason", "");
        params.put("page_source", pageSource);

        OmegaSDKAdapter.trackEvent("ibt_online_change_confirm_ck", params);
    }

    /**
     * 改价验证无效/改价失败确定点击
     *
     * @param orderId
     * @param errorCode
     */
    public static void reportOnlineChangeFailClick(String orderId, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // errorCode is sent under "error_reason" as the caller's string.
        params.put("error_reason", errorCode);
        OmegaSDKAdapter.trackEvent("ibt_online_change_fail_bt", params);
    }

    public static void reportDriverCancelOrder(String orderId, String type, boolean isNewService) {

        Map<String, Object> params = new HashMap<>();
        // Uses the keys "oid" and "cancel_type"; isNewService becomes 1 or 0 under "is_new".
        params.put("oid", orderId);
        params.put("cancel_type", type);
        params.put("is_new", isNewService ? 1 : 0);
        OmegaSDKAdapter.trackEvent("tech_driver_cancel_order", params);
    }

    /**
     * 更改完单司机进入改价页面
     *
     * @param orderId
     * @param isFinished
     * @param pageSource wait fee 判断是完单页还是中间触发页
     */
    public static void reportOnlineChangeEnterPage(String orderId, Integer isFinished, String pageSource) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        // A null isFinished is sent as an empty string; otherwise the Integer itself. Example:
        // null gives "", and 1 gives 1.
        params.put("state", isFinished == null ? "" : isFinished);
        params.put("page_source", pageSource);
        OmegaSDKAdapter.trackEvent("ibt_online_change_enter_page_sw", params);
    }

    /**
     * 更改完单司机进入改价金额页面
     */
    public static void reportOnlineChangeEnterAmount(String orderId) {
        // Common driver params plus the order id, with no k, v or tab keys.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_online_change_enter_amount_sw", params);
    }

    /**
     * 点击改价确定按钮
     *
     * @param orderId
     * @param amount
     * @param pageSource wait fee 判断是完单页还是中间触发页
     */
    public static void reportOnlineChangeSubmit(String orderId, long amount, String pageSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // amount is a long sent as given, with no unit conversion here.
        params.put("amount", amount);
        params.put("page_source", pageSource);
        OmegaSDKAdapter.trackEvent("ibt_online_change_submit_ck", params);
    }

    /** 更改完单，验证信息无效
     * @param orderId
     * @param content
     */
    public static void reportOnlineChangeVerifyInvalid(String orderId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // The content argument is sent under "title".
        params.put("title", content);
        OmegaSDKAdapter.trackEvent("ibt_online_change_verify_invalid_sw", params);
    }

    /**
     * 更改完单，验证信息有效
     *
     * @param orderId
     * @param orderAmount
     * @param submitAmount
     */
    public static void reportOnlineChangeVerifyValid(String orderId,
                                                     String orderAmount,
                                                     String submitAmount,
                                                     String totalComp) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // The argument names and keys do not line up one-to-one: orderAmount goes to "pay_amount",
        // submitAmount to "trip_amount" and totalComp to "change_amount".
        params.put("pay_amount", orderAmount);
        params.put("trip_amount", submitAmount);
        params.put("change_amount", totalComp);

        OmegaSDKAdapter.trackEvent("ibt_online_change_verify_valid_sw", params);
    }

    public static void reportTripDetailView(String oid, String idUrl, String creditUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", oid);
        // Each flag is 1 when its url is non-empty and 0 when it is null or empty, as
        // TextUtils.isEmpty treats both. Example: idUrl null and a non-empty creditUrl give
        // id_type 0 and credit_type 1.
        int idType = !TextUtils.isEmpty(idUrl)?1:0;
        int creditType = !TextUtils.isEmpty(creditUrl)?1:0;
        params.put("id_type", idType);
        params.put("credit_type", creditType);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_view_sw", params);
    }

    //行程详情页露出打点信息点
    public static void reportTripDetailViewWithExtras(String oid, Map<String, Object> extras){
        // Shares its event id with reportTripDetailView. extras are added last, so they can
        // replace driver_id or order_id, and a null extras map makes HashMap.putAll throw before
        // anything is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", oid);
        params.putAll(extras);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_view_sw", params);

    }

    /**
     * 行程分享到门店入口露出
     *
     * @param orderId
     */
    public static void reportShareStopShow(String orderId) {
        // The four share-stop reporters send only the order id and differ in event id.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_sharestop_sw", params);
    }

    /**
     * 行程分享到门店点击量
     *
     * @param orderId
     */
    public static void reportShareStopClick(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_sharestop_ck", params);
    }

    /**
     * 行程分享到门店返回成功页面计数
     *
     * @param orderId
     */
    public static void reportShareStopSuccess(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_sharestop_succeess_sw", params);
    }

    /**
     * 行程分享到门店返回失败页面计数
     *
     * @param orderId
     */
    public static void reportShareStopError(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_sharestop_error_sw", params);
    }

    //电召拉活入口露出显示
    public static void reportPhoneHailingShow() {
        // Show events for the phone-hailing entry and popup carry no parameters.
        OmegaSDKAdapter.trackEvent("ibt_phone_hailing_sw");
    }
    //电召拉活弹窗显示
    public static void reportPhoneHailingPopupShow() {
        OmegaSDKAdapter.trackEvent("ibt_phone_hailing_popup1_sw");
    }

    //电召拉活弹窗点击量
    public static void reportPhoneHailingPopupClick(boolean isTrialEnabled) {
        Map<String, Object> params = new HashMap<>();
        // The trial flag becomes 1 when enabled and 0 otherwise, under "result".
        params.put("result", isTrialEnabled ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_phone_hailing_popup1_ck", params);
    }

    /**
     * 更改完单，验证信息无效
     *
     * @param orderId
     * @param content
     */
    public static void reportCompensationVerifyInvalid(String orderId, String content) {
        // Same shape as reportOnlineChangeVerifyInvalid, under the compensation event id.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("title", content);
        OmegaSDKAdapter.trackEvent("ibt_compensation_verify_invalid_sw", params);
    }

    /**
     * 补偿打点信息，更改完单司机进入补偿页面
     *
     * @param orderId
     * @param isFinished
     */
    public static void reportCompensationEnterPage(String orderId, Integer isFinished) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        // Same null-to-empty handling of isFinished as reportOnlineChangeEnterPage.
        params.put("state", isFinished == null ? "" : isFinished);
        OmegaSDKAdapter.trackEvent("ibt_compensation_enter_page_sw", params);
    }

    /**
     * 补偿确定按钮点击量
     *
     * @param orderId
     * @param pageSource wait fee 判断是完单页还是中间触发页
     */
    public static void reportCompensationConfirmClick(String orderId, String pageSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // error_reason is always empty here, as in reportOnlineChangeConfirmClick.
        params.put("error_reason", "");
        params.put("page_source", pageSource);
        OmegaSDKAdapter.trackEvent("ibt_compensation_confirm_ck", params);
    }

    //补偿确定按钮点击量
    public static void reportCompensationConfirmWithStyle(String orderId, String style, String pageSource){
        // Shares its event id with reportCompensationConfirmClick and adds "style", so both
        // reporters feed one event.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("error_reason", "");
        params.put("style",style);
        params.put("page_source", pageSource);
        OmegaSDKAdapter.trackEvent("ibt_compensation_confirm_ck", params);
    }

    /**
     * 更改完单，验证信息有效
     *
     * @param orderId
     * @param orderAmount
     * @param submitAmount
     */
    public static void reportCompensationVerifyValid(String orderId,
                                                     String orderAmount,
                                                     String submitAmount,
                                                     String totalComp) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // Same argument-to-key mapping as reportOnlineChangeVerifyValid: orderAmount to
        // "pay_amount", submitAmount to "trip_amount", totalComp to "change_amount".
        params.put("pay_amount", orderAmount);
        params.put("trip_amount", submitAmount);
        params.put("change_amount", totalComp);

        OmegaSDKAdapter.trackEvent("ibt_compensation_verify_valid_sw", params);
    }

    /**
     * 改价验证无效/改价失败确定点击
     *
     * @param orderId
     * @param errorCode
     */
    public static void reportCompensationFailClick(String orderId, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // errorCode is sent under "error_reason" as given.
        params.put("error_reason", errorCode);
        OmegaSDKAdapter.trackEvent("ibt_compensation_fail_bt", params);
    }

    /**
     * 点击补偿确定按钮
     *
     * @param orderId
     * @param amount
     */
    public static void reportCompensationSubmitClick(String orderId, long amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // amount is a long sent as given; no page_source is attached, unlike
        // reportOnlineChangeSubmit.
        params.put("amount", amount);
        OmegaSDKAdapter.trackEvent("ibt_compensation_submit_ck", params);
    }

    /**
     * 更改完单司机进入补偿金额页面
     */
    public static void reportCompensationEnterAmount(String orderId) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        // Common driver params plus the order id.
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_compensation_enter_amount_sw", params);
    }

    public static void reportCancelResultFaqUnfold(String type) {
        // The DriverLogger line is separate hand-built text, not derived from the params map, so
        // editing one does not change the other.
        DriverLogger.getInstance().log("coffer_event_tag","eventid ：ibt_gd_cancelresultpage_faq_unfold_ck  , k : " + "click" + " , v : " +
                "cancelresultpage" + " ，type ： " + type);
        Map<String, Object> params = new HashMap<>();
        params.put("k", "click");
        params.put("v", "cancelresultpage");
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_cancelresultpage_faq_unfold_ck", params);
    }

    public static void reportCancelResultRuleClick() {
        // The log text and the params are built independently; only the params map reaches the
        // analytics event.
        DriverLogger.getInstance().log("coffer_event_tag","eventid ：ibt_gd_cancelresultpage_cancelrule_ck  , k : " + "click" + " , v : " + "frontpage");
        Map<String, Object> params = new HashMap<>();
        params.put("k", "click");
        params.put("v", "cancelresultpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_cancelresultpage_cancelrule_ck", params);
    }

    public static void reportCancelResultHelpCenterClick() {
        // As with the other cancel-result reporters, logging happens before the event is sent and
        // does not affect it.
        DriverLogger.getInstance().log("coffer_event_tag","eventid ：ibt_gd_cancelresultpage_helpcenter_ck  , k : " + "click" + " , v : " + "frontpage");
        Map<String, Object> params = new HashMap<>();
        params.put("k", "click");
        params.put("v", "cancelresultpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_cancelresultpage_helpcenter_ck", params);
    }

    public static void reportCancelKnowClickWithType(String orderId, String type) {
        // Reuses the com_canOr_know_ck event id of reportCancelKnow and adds the type; the log
        // line repeats both values.
        DriverLogger.getInstance().log("coffer_event_tag","eventid ：com_canOr_know_ck  , order_id : " + orderId + " ， type : " + type);
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("com_canOr_know_ck", params);
    }

    public static void reportCashCompletedHelpClick(String orderId) {
        // Cash-completed reporters add only the order id to the common driver params.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_cashcompleted_help_ck", params);
    }

    public static void reportCashCompletedDetailsClick(String orderId) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_cashcompleted_details_ck", params);
    }

    /**
     * 现金车收款结果页打点
     */
    public static void reportCashOrderConfirmClick(String orderId, String amount) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        // The amount string is sent under "num", unparsed.
        params.put("num", amount);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_order_confirm_ck", params);
    }

    public static void reportCashOrderOtherAmountClick(String orderId) {
        // Common driver params plus the order id; the two cash-order click reporters that follow
        // differ only in event id.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_order_other_amount_ck", params);
    }

    public static void reportCashOrderOnlineChangeClick(String orderId) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_order_onlinechange_ck", params);
    }

    /**
     * 现金车补偿页打点
     */
    public static void reportCashCompensationShow(Map<String, Object> map) {
        // The caller's map is applied after the base params, so its keys replace any same-named
        // driver params; a null map sends the base params alone.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        if (map != null) {
            params.putAll(map);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_compensation_sw", params);
    }

    public static void reportCashCompensationConfirmClick(Map<String, Object> map) {
        // Same merge rule as reportCashCompensationShow: caller keys override base keys, and null
        // is skipped.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        if (map != null) {
            params.putAll(map);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_compensation_confirm_ck", params);
    }

    public static void reportCashCompensationCarefreeClick(Map<String, Object> map) {
        // Same merge rule: the caller's map overrides base params when present.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        if (map != null) {
            params.putAll(map);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_compensation_carefree_ck", params);
    }

    public static void reportPdpRulePageClick(Map<String, Object> map) {
        // Same merge rule, under the rule-page event id.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        if (map != null) {
            params.putAll(map);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_pdp_rule_page_ck", params);
    }

    public static void reportCashAbnormalShow(String title, String content) {
        // title and content are sent as the caller's strings.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("title", title);
        params.put("content", content);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_abnormal_sw", params);
    }

    public static void reportCashAbnormalConfirmClick(String title, String clickInfo) {
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        // The clickInfo argument is sent under "content", matching the key used by
        // reportCashAbnormalShow.
        params.put("title", title);
        params.put("content", clickInfo);
        OmegaSDKAdapter.trackEvent("ibt_gd_cash_abnormal_confirm_ck", params);
    }

    /**
     * 评价页面原有订单X停留打点
     * @param uiStatus
     */
    public static void reportEvaluationShow(String uiStatus){
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        // The uiStatus argument is sent under the "order_id" key.
        params.put("order_id",uiStatus);
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_sw",params);
    }
    /**
     * 评价页面X点击打点
     * @param orderId
     * @param style
     * @param status
     * @param tagInfo
     * @param content
     */
    public static void reportEvaluationConfirmClick(String orderId, int style, int status, String tagInfo, String content){
        // style and status are ints here; the carpool variant takes style as a String.
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id",orderId);
        params.put("style",style);
        params.put("status",status);
        params.put("tag",tagInfo);
        params.put("cus_reason",content);
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_comfirm_ck",params);
    }
    /**
     * 拼车评价唤起时机打点
     */
    public static void reportCarpoolEvaluationShow(String orderId){
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        // Common driver params plus the order id.
        params.put("order_id",orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_carpool_sw",params);
    }

    /**
     * 拼车评价确认打点
     */
    public static void reportCarpoolEvaluationConfirmClick(String orderId, String style, int status, String tagInfo, String content){
        // Same keys as reportEvaluationConfirmClick, but style is a String, so the two events can
        // carry different value types under "style".
        Map<String, Object> params = DriverParamsBuilder.instance.buildDriverParams();
        params.put("order_id",orderId);
        params.put("style",style);
        params.put("status",status);
        params.put("tag",tagInfo);
        params.put("cus_reason",content);
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_carpool_comfirm_ck",params);
    }

    public static void reportBtNaviDrvBt1Click(String orderId) {
        Map<String, Object> params = new HashMap<>();
        // The order id key is "g_OrderId" in both navigation button reporters.
        params.put("g_OrderId", orderId);
        OmegaSDKAdapter.trackEvent("ibt_btnavi_drvbt1_ck", params);
    }

    public static void reportBtNaviDrvBt2Click(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("g_OrderId", orderId);
        OmegaSDKAdapter.trackEvent("ibt_btnavi_drvbt2_ck", params);
    }

    public static void reportPasInfoEntranceIconShow(String from){
        Map<String, Object> params = new HashMap<>();
        // The "from" string is forwarded unchanged; the icon show and hotplace click share this
        // shape.
        params.put("from", from);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_pas_info_entrance_icon_sw",params);
    }

    public static void reportPasInfoHotplaceClick(String from){
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_pas_info_entrance_hotplace_ck",params);
    }
    public static void reportStarEvaluateSkipClick(){
        // No parameters are attached.
        OmegaSDKAdapter.trackEvent("ibt_gd_starevaluate_drawer_skip_btn_ck");
    }
    /**
     * 评价不满意缘由的输入框输入完成
     * @param type
     */
    public static void reportEvaluationInputClick(int type){
        Map<String, Object> params = new HashMap<>();
        // The int argument is sent under "style".
        params.put("style", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_input_ck",params);
    }


    /** The cancel control dialog of a push shown for the order. */
    public static void trackCancelControlDialog(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the order id is attached.
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_cancel_control_dialog_sw", params);
    }

    /** The serving page failed to start. */
    public static void trackLoadFailed() {
        // No parameters are attached.
        OmegaSDKAdapter.trackEvent("ibt_gd_serving_load_failed_bt");
    }

    /** A combo order (combo type 500) shown with its order card. */
    public static void trackComboTypeOrder(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the order id is attached; the event id alone marks the order kind.
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("ibt_gd_combo_order_sw", params);
    }

    /** A parking caution of the map: its type, and whether it is a point (else a station). */
    public static void trackParkingCaution(int cautionType, boolean isPoint) {
        HashMap<String, Object> params = new HashMap<>();
        // cautionType is sent as the raw int, and isPoint becomes 1 or 0 under "is_point".
        params.put("type", cautionType);
        params.put("is_point", isPoint ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_parking_caution_sw", params);
    }
}
