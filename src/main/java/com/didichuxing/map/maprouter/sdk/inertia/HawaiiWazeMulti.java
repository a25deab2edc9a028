/*
 * Reads the "global_map_driver_multischeme_hawaii_ab" Apollo toggle once, when the class loads,
 * and keeps its parameters in static fields. setOrderInfo records the current order stage.
 * isWazeMultiEnabled checks that stage against the stage list parsed from the toggle, and
 * buildEtaParams and getCacheSecond depend on that check. The remaining getters apply lower bounds
 * when they are read and write the bounded value back. setOrderInfo must run with a listed stage
 * before the feature reports itself enabled.
 */
package com.didichuxing.map.maprouter.sdk.inertia;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.example.compapollovisitor.ApolloVisitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for Hawaii Waze multi-scheme mode
 */
public class HawaiiWazeMulti {

    private static final String TAG = HawaiiWazeMulti.class.getSimpleName();
    private static int multiAble = 0;
    private static int maxDis = 300;
    private static int wazeTimeOut = 2;
    private static String etaSource = "SELFMAP";
    /**
     * Starts at -1, which isValidStage never admits, so the feature stays disabled until
     * setOrderInfo supplies a stage.
     */
    private static int orderState = -1;
    /**
     * Filled only by the static block. It stays empty when the toggle is off or multi_able is not
     * 1, and then isWazeMultiEnabled is false for every stage.
     */
    private static final List<Integer> wazeUploadOrderStages = new ArrayList<>();
    private static int cacheSecond = 0;

    static {
        ApolloExperiment hawaiiWazeMultiToggle = ApolloSdk.getToggle("global_map_driver_multischeme_hawaii_ab");
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_multischeme_hawaii_ab");
        if (hawaiiWazeMultiToggle.allow()) {
            ApolloParams params = hawaiiWazeMultiToggle.getParams();
            if (params != null) {
                // The other parameters are read only when multi_able is exactly 1; otherwise the
                // field defaults above remain.
                multiAble = (int) params.getParam("multi_able", 0);
                if (1 == multiAble) {
                    maxDis = (int) params.getParam("max_dis", 300);
                    wazeTimeOut = (int) params.getParam("waze_time_out", 2);
                    etaSource = params.getParam("eta_source", "SELFMAP");
                    cacheSecond = (int) params.getParam("cache_second", 0);
                    String wazeUploadOrderStage = params.getParam("w_upload_order_stage", "");
                    RouterUtils.logDebugFormat(TAG, "Hawaii wazeUploadOrderStage = " + wazeUploadOrderStage);
                    if (!StringUtils.isEmpty(wazeUploadOrderStage)) {
                        // Example: "1,3,4" yields [1, 4]. A token such as " 2" is dropped because
                        // isValidStage compares exact strings, so parseInt never receives a token
                        // it cannot parse.
                        String[] orderStageArray = wazeUploadOrderStage.split(",");
                        for (String stage : orderStageArray) {
                            if (isValidStage(stage)) {
                                wazeUploadOrderStages.add(Integer.parseInt(stage));
                            }
                        }
                    }
                } else {
                    RouterUtils.logDebugFormat(TAG, "HawaiiMulti is not enabled");
                }
            }
        } else {
            RouterUtils.logDebugFormat(TAG, "map_hawaii_waze_multi_Toggle is not allowed");
        }
    }

    public static void setOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // A null orderInfo keeps the previously recorded stage.
            orderState = orderInfo.getOrderStage();
        }
    }

    private static boolean isValidStage(String stage) {
        return "1".equals(stage) || "2".equals(stage) || "4".equals(stage);
    }

    public static boolean isWazeMultiEnabled() {
        RouterUtils.logDebugFormat(TAG, "is HawaiiWazeMulti Enabled: " + (wazeUploadOrderStages.contains(orderState)));
        // Allow waze multi-scheme when order state is in the wazeUploadOrderStages list.
        return wazeUploadOrderStages.contains(orderState);
    }

    public static String buildEtaParams() {
        if (isWazeMultiEnabled() && etaSource != null) {
            // The stage list is filled only when multiAble is 1, so in practice this yields
            // "eta_source=SELFMAP&multi_able=1" with the default source. When the feature is off,
            // the result is an empty string.
            return "eta_source=" + etaSource + "&multi_able=" + multiAble;
        }
        return "";
    }

    public static int getMaxDis() {
        // The floor is stored back into the field, so a configured 30 becomes and stays 50.
        if (maxDis < 50) {
            maxDis = 50;
        }
        return maxDis;
    }

    public static int getWazeTimeOut() {
        // A configured 0 or 1 is raised to 2 and stored.
        if (wazeTimeOut < 2) {
            wazeTimeOut = 2;
        }
        return wazeTimeOut;
    }

    public static int getCacheSecond() {
        // A value below 1 is raised to 1 only while the stage check passes; when the feature is
        // off, 0 is returned as configured.
        if (isWazeMultiEnabled() && cacheSecond < 1) {
            cacheSecond = 1;
        }
        RouterUtils.logDebugFormat(TAG, "cacheYawStateSecond = " + cacheSecond);
        return cacheSecond;
    }
}
