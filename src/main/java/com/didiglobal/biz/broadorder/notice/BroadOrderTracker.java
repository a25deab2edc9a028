/*
 * Sends analytics events for the broadcast order page, decline and cancel result pages, fare
 * bargaining and related prompts. Every method builds a fresh HashMap of parameters and hands it
 * with a fixed event name to OmegaSDKAdapter.trackEvent; none keeps state, so calls may come in
 * any order. Many add the driver id and "city_id" (0 when unset) from ImConfigPreferences and
 * "product_id" from getDriverBusinessId, all read at call time. Most methods are static; the rest
 * are reached through INSTANCE, the only instance the private constructor allows.
 */
package com.didiglobal.biz.broadorder.notice;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public final class BroadOrderTracker extends OmegaEventReporter {

    public static final BroadOrderTracker INSTANCE = new BroadOrderTracker();

    private BroadOrderTracker() {
    }

    /**
     * counter and action are sent as given; a null action goes in as a null value rather than
     * being left out.
     */
    public static final void trackTaxiPickyInterveneClick(int counter, String action) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("counter", counter);
        eventValues.put("action", action);
        OmegaSDKAdapter.trackEvent("gd_taxiPickyIntervene_btn_ck", eventValues);
    }

    /**
     * orderId is sent as given, null included; the continue variant below has the identical shape.
     */
    public static final void trackDeclineResultOffline(String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("driver_decline_result_page_offline", eventValues);
    }

    public static final void trackDeclineResultContinue(String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("driver_decline_result_page_continue", eventValues);
    }

    /**
     * Only counter is sent, under the same key the click event above uses.
     */
    public static final void trackTaxiPickyInterveneView(int counter) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("counter", counter);
        OmegaSDKAdapter.trackEvent("gd_taxiPickyIntervene_view_sw", eventValues);
    }

    /**
     * time is a string and is passed through unparsed alongside the driver and order keys.
     */
    public static final void trackBroadcastPageShow(String time, String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("time", time);
        eventValues.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("broadcast_page_sw", eventValues);
    }

    /**
     * Accept and reject clicks send the same keys as the page show, without time.
     */
    public static final void trackBroadcastAcceptClick(String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("broadcast_page_ac_ck", eventValues);
    }

    public static final void trackBroadcastRejectClick(String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("broadcast_page_rj_ck", eventValues);
    }

    /**
     * A non-empty params map is merged last with putAll, so its entries replace any same-named key
     * set above, and id_type and credit_type are then not added here. With null or empty params
     * the two flags report only presence: idType "" and creditType "A12" give id_type 0 and
     * credit_type 1.
     */
    public final void trackBroadcastViewShow(String orderId, int volumeState, int driverLockTime, String idType, String creditType,
                                       Map<String, ? extends Object> params,
                                       String push_token,
                                       Integer offerfare_other,
                                       boolean isSerialOrder) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "show");
        eventValues.put("v", "broadcast_view");
        eventValues.put("v", "broadcast_view");
        eventValues.put("push_token", push_token);
        eventValues.put("is_serial_order", isSerialOrder);
        // offerfare_other is left out, not sent as null, when absent; push_token is always put,
        // even when null.
        if (offerfare_other != null) {
            eventValues.put("offerfare_other", offerfare_other);
        }
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("countryid", DeviceInfo2.getInstance().getDeviceModel());
        //增强相关参数
        eventValues.put("VoiceCom_sw", volumeState);
        // Epoch milliseconds at the moment of the call, not a time taken from the order.
        eventValues.put("timestamp", System.currentTimeMillis());
        eventValues.put("driver_locktime", driverLockTime);

        //id、信用分只传是否存在，不上报具体值
        int id_type = TextUtils.isEmpty(idType)?0:1;
        int credit_type = TextUtils.isEmpty(creditType)?0:1;
        boolean eventValuesIsEmpty = params == null || params.isEmpty();
        if (eventValuesIsEmpty) {
            eventValues.put("id_type", id_type);
            eventValues.put("credit_type", credit_type);
        } else {
            eventValues.putAll(params);
        }

        OmegaSDKAdapter.trackEvent("gd_broadcast_view_sw", eventValues);
    }

    /**
     * isCarpool is an int here and sent unchanged, unlike the boolean variants below that map it
     * to 2 or 0.
     */
    public final void trackBrazilDenialStriveShow(String orderId, int isCarpool) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        OmegaSDKAdapter.trackEvent("Brazil_denial_strive_sw", eventValues);
    }

    /**
     * Uses the key "orderid" rather than "order_id"; both durations go as the longs given.
     */
    public final void trackRoborderSkip(String orderId, long waitTime, long forbiddenTime) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("orderid", orderId);
        eventValues.put("wait_time", waitTime);
        eventValues.put("forbidden_time", forbiddenTime);
        OmegaSDKAdapter.trackEvent("gulf_d_x_home_roborder_sk", eventValues);
    }

    /**
     * Same keys as trackBrazilDenialStriveShow; only the event id differs.
     */
    public final void trackBrazilDenialStriveClick(String orderId, int isCarpool) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        OmegaSDKAdapter.trackEvent("Brazil_denial_strive_ck", eventValues);
    }

    /**
     * timeLeft is a string sent unparsed next to the two long durations.
     */
    public final void trackCompanionPageClose(String orderId, String timeLeft, long waitTime, long forbiddenTime) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("order_id", orderId);
        eventValues.put("time_left", timeLeft);
        eventValues.put("wait_time", waitTime);
        eventValues.put("forbidden_time", forbiddenTime);
        OmegaSDKAdapter.trackEvent("com_pag_clos_ck", eventValues);
    }

    /**
     * The offerfare events leave out each optional key whose argument is null instead of sending a
     * null value.
     */
    public static final void trackOfferfareOtherClick(String orderID) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "click");
        eventValues.put("v", "offerfare_other");
        eventValues.put("page", "broadcast");
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        if (orderID != null) {
            eventValues.put("order_id", orderID);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_other_ck", eventValues);
    }

    /**
     * time is a boxed Long, so a null leaves the key out rather than failing on unboxing.
     */
    public static final void trackOfferfareBargainShow(String orderID, Long time) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "show");
        eventValues.put("v", "offerfare_bargain");
        eventValues.put("page", "broadcast");
        if (time != null) {
            eventValues.put("time", time);
        }
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        if (orderID != null) {
            eventValues.put("order_id", orderID);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_bargain_sw", eventValues);
    }

    /**
     * type, suggest_price and inputted_amount are each added only when non-null and stay strings.
     */
    public static final void trackOfferfareBargainButtonClick(String orderID, String type, String suggestPrice, String inputtedAmount) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "click");
        eventValues.put("v", "offerfare_bargain_btn");
        eventValues.put("page", "broadcast");
        if (type != null) {
            eventValues.put("type", type);
        }
        if (suggestPrice != null) {
            eventValues.put("suggest_price", suggestPrice);
        }
        if (inputtedAmount != null) {
            eventValues.put("inputted_amount", inputtedAmount);
        }

        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        if (orderID != null) {
            eventValues.put("order_id", orderID);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_offerfare_bargain_btn_ck", eventValues);
    }

    /**
     * A boolean isCarpool becomes 2 for true and 0 for false; prompt_type carries voiceType
     * unchanged.
     */
    public static final void trackBrazilDenialPromptShow(String orderId, int voiceType, boolean isCarpool) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool ? 2 : 0);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("prompt_type", voiceType);
        OmegaSDKAdapter.trackEvent("Brazil_denial_prompt_sw", eventValues);
    }

    /**
     * Same keys and carpool mapping as trackBrazilDenialPromptShow; only the event id differs.
     */
    public static final void trackBrazilDenialListenClick(String orderId, int voiceType, boolean isCarpool) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool ? 2 : 0);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("prompt_type", voiceType);
        OmegaSDKAdapter.trackEvent("Brazil_denial_listen_ck", eventValues);
    }

    /**
     * isDuty and isSuspend are sent as the ints given.
     */
    public static final void trackDeclineResultPage(String orderId, int isDuty, int isSuspend) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("order_id", orderId);
        eventValues.put("is_duty", isDuty);
        eventValues.put("is_suspend", isSuspend);
        OmegaSDKAdapter.trackEvent("driver_decline_result_page", eventValues);
    }

    /**
     * Same keys and carpool mapping as the prompt show; only the event id differs.
     */
    public static final void trackBrazilDenialPararClick(String orderId, int voiceType, boolean isCarpool) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool ? 2 : 0);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("prompt_type", voiceType);
        OmegaSDKAdapter.trackEvent("Brazil_denial_parar_ck", eventValues);
    }

    /**
     * Writes a debug line through DriverLogger.d3 before sending; that line prints is_carpool as
     * true or false, while the event itself carries 2 or 0.
     */
    public static final void trackCancelResultPickupClick(String orderId, int voiceType, boolean isCarpool) {
        DriverLogger.getInstance().d3(
                "coffer_event_tag", "eventid ：ibt_gd_cancelresultpage_pickup_ck  , k : click , v : cancelresultpage" +
                        " , driver_id : " + ImConfigPreferences.getInstance().getDriverId() +
                        " , order_id : " + orderId +
                        " , is_carpool : " + isCarpool +
                        " , product_id : " + getDriverBusinessId() +
                        " , city_id : " + ImConfigPreferences.getInstance().getLong("city_id", 0L) +
                        " , prompt_type : " + voiceType
        );
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "click");
        eventValues.put("v", "cancelresultpage");
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool ? 2 : 0);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("prompt_type", voiceType);
        OmegaSDKAdapter.trackEvent("ibt_gd_cancelresultpage_pickup_ck", eventValues);
    }

    /**
     * Same log line and parameter set as trackCancelResultPickupClick; only the event id and the
     * log text differ.
     */
    public static final void trackCancelResultOfflineClick(String orderId, int voiceType, boolean isCarpool) {
        DriverLogger.getInstance().d3(
                "coffer_event_tag", "eventid ：ibt_gd_cancelresultpage_offline_ck  , k : click , v : cancelresultpage" +
                        " , driver_id : " + ImConfigPreferences.getInstance().getDriverId() +
                        " , order_id : " + orderId +
                        " , is_carpool : " + isCarpool +
                        " , product_id : " + getDriverBusinessId() +
                        " , city_id : " + ImConfigPreferences.getInstance().getLong("city_id", 0L) +
                        " , prompt_type : " + voiceType
        );
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("k", "click");
        eventValues.put("v", "cancelresultpage");
        eventValues.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        eventValues.put("order_id", orderId);
        eventValues.put("is_carpool", isCarpool ? 2 : 0);
        eventValues.put("city_id", ImConfigPreferences.getInstance().getLong("city_id", 0L));
        eventValues.put("product_id", getDriverBusinessId());
        eventValues.put("prompt_type", voiceType);
        OmegaSDKAdapter.trackEvent("ibt_gd_cancelresultpage_offline_ck", eventValues);
    }

}
