package com.didiglobal.driver.analysis;

import com.didiglobal.driver.analysis.storage.AnalysisStorage;
import com.didiglobal.driver.util.TextUtil;

import didihttp.internal.trace.RequestIdGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the analysed requests tell: each request's result as a record, the online session
 * token, and per order its status and any-car flag.
 */
public class AnalysisManager extends AnalysisReporter {

    private static final AnalysisManager INSTANCE = new AnalysisManager();

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    /**
     * Tracks one request's result with the order's saved info, when the request names an order.
     */
    public void saveRecord(AnalysisPending pending, String orderId, String travelId, int errno, String errmsg) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("path", pending.getPath());
        params.put("trace_id", pending.getTraceId());
        params.put("travel_id", travelId);
        params.put("errno", errno);
        params.put("errmsg", errmsg);
        fillCommonParams(params);
        track("record", params);
    }

    /**
     * An online request: the session keeps its token and counts one more start, or a new token
     * begins it.
     */
    public void markOnline() {
        if (hasOnlineToken()) {
            AnalysisStorage.refreshOnlineToken();
        } else {
            AnalysisStorage.saveOnlineToken(RequestIdGenerator.generate(null));
        }
    }

    /** A successful offline request ends the session: its token is kept as the offline info. */
    public void markOffline() {
        OnlineToken token = AnalysisStorage.loadOnlineToken();
        AnalysisStorage.saveOfflineInfo(token == null ? null : token.getOnlineToken());
        AnalysisStorage.saveOnlineToken(null);
    }

    public void saveOrderStatus(String orderId, int status) {
        AnalysisInfo info = getInfo(orderId);
        info.status = String.valueOf(status);
        saveInfo(info);
    }

    public void saveAnyCar(String orderId, String isAnyCar) {
        AnalysisInfo info = getInfo(orderId);
        info.isAnyCar = isAnyCar;
        saveInfo(info);
    }

    /** A new broadcast order came (typeName: its product; foreground: whether the app was in front). */
    public void reportOrderComing(String orderId, String typeName, boolean foreground, boolean serialOrder) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("type_name", typeName);
        params.put("is_foreground", foreground ? 1 : 0);
        params.put("is_serial", serialOrder ? 1 : 0);
        fillCommonParams(params);
        track("order_coming", params);
    }

    /** The driver left an order page for the order in service (currentOrderId; null when it is not passed on). */
    public void reportOrderBack(String orderId, String currentOrderId) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("current_order_id", currentOrderId);
        fillCommonParams(params);
        track("order_back", params);
    }

    /** The driver closed an order page without taking the order. */
    public void reportOrderRefuse(String orderId) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        fillCommonParams(params);
        track("order_refuse", params);
    }

    /** How an order page that the trip picker opened was closed, and what the driver chose then. */
    public void reportCloseChannel(String orderId, String closeChannel, String quitAction) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("close_channel", closeChannel);
        params.put("quit_action", quitAction);
        fillCommonParams(params);
        track("order_close_channel", params);
    }

    /** What came of a new-order notification (type: how it was shown). */
    public void trackNotificationEvent(String orderId, String event, int type) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("event", event);
        params.put("type", type);
        fillCommonParams(params);
        track("order_notification", params);
    }

    /** Whether the driver lets the app notify, and the importance of the new-order channel (-1 without channels). */
    public void trackNotificationState(String orderId, boolean enabled, int importance) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("enabled", enabled);
        params.put("importance", importance);
        fillCommonParams(params);
        track("order_notification_state", params);
    }

    /** The driver is on the way to pick the passenger up. */
    public void reportPickupState(String orderId, String travelId, String status, String ignoreEndCharge,
                                  String carLevel, String offlinePay) {
        trackOrderState("pickup_state", orderId, travelId, status, ignoreEndCharge, carLevel, offlinePay);
    }

    /** The driver has reached the pick-up point and waits for the passenger. */
    public void trackWaitPassengerEnter(String orderId, String travelId, String status, String ignoreEndCharge,
                                        String carLevel, String offlinePay) {
        trackOrderState("wait_passenger_enter", orderId, travelId, status, ignoreEndCharge, carLevel, offlinePay);
    }

    /** The driver cancelled the order (isCurrent: the one in service), from the channel given. */
    public void trackDriverCancel(String orderId, boolean isCurrent, String channel) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("is_current", isCurrent ? 1 : 0);
        params.put("channel", channel);
        fillCommonParams(params);
        track("driver_cancel", params);
    }

    /** The passenger cancelled the order, seen from the page given. */
    public void trackPassengerCancel(String orderId, String currentOrderId, boolean isCurrent, String page) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("current_order_id", currentOrderId);
        params.put("is_current", isCurrent ? 1 : 0);
        params.put("from_page", page);
        fillCommonParams(params);
        track("passenger_cancel", params);
    }

    /** The driver has slid the bar at the destination: the trip ends. */
    public void reportOrderEnd(String orderId, String travelId, String status, String ignoreEndCharge,
                               String carLevel, String offlinePay) {
        trackOrderState("order_end", orderId, travelId, status, ignoreEndCharge, carLevel, offlinePay);
    }

    /** The passenger is on board and the trip runs. */
    public void reportServingState(String orderId, String travelId, String status, String ignoreEndCharge,
                                   String carLevel, String offlinePay) {
        trackOrderState("serving_state", orderId, travelId, status, ignoreEndCharge, carLevel, offlinePay);
    }

    private void trackOrderState(String event, String orderId, String travelId, String status,
                                 String ignoreEndCharge, String carLevel, String offlinePay) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("travel_id", travelId);
        params.put("status", status);
        params.put("ignore_end_charge", ignoreEndCharge);
        params.put("car_level", carLevel);
        params.put("offline_pay", offlinePay);
        fillCommonParams(params);
        track(event, params);
    }

    /** A broad order push came (its serial, carpool, assigned, combo and pull kinds, required level, rematch). */
    public void trackOrderReceived(String orderId, int serialOrder, int carpool, String pushToken, int assigned,
                                   int comboType, int pullType, String requireLevel, int rematched) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("is_serial", serialOrder);
        params.put("is_carpool", carpool);
        params.put("push_token", pushToken);
        params.put("is_assigned", assigned);
        params.put("combo_type", comboType);
        params.put("pull_type", pullType);
        params.put("require_level", requireLevel);
        params.put("is_rematched", rematched);
        fillCommonParams(params);
        track("order_received", params);
    }

    /** A pushed broad order was kept from the driver by the filter type given. */
    public void trackOrderFiltered(String orderId, Integer filterType) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("filter_type", filterType);
        fillCommonParams(params);
        track("order_filtered", params);
    }

    /** A grab's result came by push (striveType: the result's kind, -1 when the push has none; cmd: the push type). */
    public void trackStriveResult(String orderId, int striveType, int cmd) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("strive_type", striveType);
        params.put("push_type", cmd);
        fillCommonParams(params);
        track("strive_result", params);
    }

    /** A broad order came to the order card (pageType: the card's container, fragment, dialog or window). */
    public void trackOrderReceived(String orderId, int pageType) {
        trackOrderCard("order_card_received", orderId, pageType, null);
    }

    /** The order card's time ran out with the order not taken. */
    public void trackOrderMissed(String orderId, String scene, int pageType) {
        trackOrderCard("order_card_missed", orderId, pageType, scene);
    }

    /** The driver closed the order card. */
    public void trackOrderClosed(String orderId, int pageType) {
        trackOrderCard("order_card_closed", orderId, pageType, null);
    }

    /** The driver pressed grab on the order card. */
    public void trackGrabClick(String orderId, int pageType) {
        trackOrderCard("order_card_grab", orderId, pageType, null);
    }

    /** A grab press that was not sent (the order could not be grabbed then). */
    public void trackGrabRejected(String orderId, int pageType, String reason, String flag) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("page_type", pageType);
        params.put("reason", reason);
        params.put("flag", flag);
        fillCommonParams(params);
        track("order_card_grab_rejected", params);
    }

    /** A grab's result reached the order card (channel: how it came; result 1 taken, 2 lost, 3 cancelled). */
    public void trackStriveResult(String orderId, String channel, int result) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("channel", channel);
        params.put("result", result);
        fillCommonParams(params);
        track("order_card_strive_result", params);
    }

    private void trackOrderCard(String event, String orderId, int pageType, String scene) {
        Map<String, Object> params = TextUtil.isBlank(orderId) ? new HashMap<>() : toMap(orderId);
        params.put("page_type", pageType);
        if (scene != null) {
            params.put("scene", scene);
        }
        fillCommonParams(params);
        track(event, params);
    }
}
