package com.didiglobal.driver.analysis;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the public fields of an order's saved analysis info for other events to carry.
 */
public final class AnalysisReporter2 extends AnalysisReporter {

    private static final AnalysisReporter2 INSTANCE = new AnalysisReporter2();

    public static AnalysisReporter2 getInstance() {
        return INSTANCE;
    }

    /** Whether the order is a serial one, or -1 when that was never saved. */
    public int getPubSerialOrder(String orderId) {
        return getInfo(orderId).serialOrder;
    }

    /** The order's service level, or null when that was never saved. */
    public String getPubRequireLevel(String orderId) {
        return getInfo(orderId).requireLevel;
    }

    /**
     * An order-flow event: written to the file log when log is set, tracked when track is set. The
     * order's saved analysis info goes with it when an order id is given, then the extra slots.
     */
    public void report(boolean log, boolean track, String orderId, String event, ExtraParams2 extra) {
        Map<String, Object> params = orderId == null ? new HashMap<>() : new HashMap<>(toMap(orderId));
        if (extra != null) {
            params.putAll(extra.toMap());
        }
        if (log) {
            DriverLogger.getInstance().logFile2("gd_analysis", event + " " + params);
        }
        if (track) {
            track(event, params);
        }
    }

    /** A tap on an order's action in a scene (action: 0 the claim, 1 a bargain option, 2 another price). */
    public void report(String orderId, String scene, int action) {
        Map<String, Object> params = orderId == null ? new HashMap<>() : new HashMap<>(toMap(orderId));
        params.put("scene", scene);
        params.put("action", action);
        fillCommonParams(params);
        track("order_action", params);
    }

    /** An event of an order in a scene, with its extra values. */
    public void report(String orderId, String scene, String event, Map<String, Object> extra) {
        Map<String, Object> params = orderId == null ? new HashMap<>() : new HashMap<>(toMap(orderId));
        params.put("scene", scene);
        if (extra != null) {
            params.putAll(extra);
        }
        fillCommonParams(params);
        track(event, params);
    }

    /** The driver offered a price in the bargain input (the order's price and the offer). */
    public void reportBargain(String orderId, String scene, String currentPrice, String offerPrice) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("current_price", currentPrice);
        extra.put("offer_price", offerPrice);
        report(orderId, scene, "bargain_offer", extra);
    }

    /** A step of the bargain input's price ("add" or "minus"). */
    public void reportStep(String orderId, String scene, String step) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("step", step);
        report(orderId, scene, "bargain_step", extra);
    }

    /** The bargain input went wrong (code: where, message: what). */
    public void reportError(String orderId, String scene, int code, String message) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("message", message);
        report(orderId, scene, "bargain_error", extra);
    }

    /** The bargain entry of an order was shown in a scene. */
    public void reportBargainShow(String orderId, String scene) {
        report(orderId, scene, "bargain_show", null);
    }

    /** A bargain order was taken: the driver goes to the passenger. */
    public void reportArrival(String orderId) {
        report(orderId, "broadcast", "bargain_arrival", null);
    }

    /** A bargain order waits for the passenger's choice (type 2 with the server's wait info, 1 without). */
    public void reportBargainWait(String orderId, String scene, int type, String title, long countdown) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("wait_type", type);
        extra.put("wait_title", title);
        extra.put("countdown", countdown);
        report(orderId, scene, "bargain_wait", extra);
    }

    public void reportFocus(String orderId, String scene) {
        report(orderId, scene, "bargain_focus", null);
    }

    public void reportDismiss(String orderId, String scene) {
        report(orderId, scene, "bargain_dismiss", null);
    }
}
