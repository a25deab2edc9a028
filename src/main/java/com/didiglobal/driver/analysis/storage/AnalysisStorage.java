/*
 * Persists analysis state in MMKV. An online_info store holds the online token and the offline
 * info, each wrapped as an OnlineToken with a seconds timestamp, and an order_info store holds
 * AnalysisInfo per order id. The online and offline accessors swallow failures, with loads
 * returning null; the order save and load let exceptions through.
 */
package com.didiglobal.driver.analysis.storage;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.analysis.AnalysisInfo;
import com.didiglobal.driver.analysis.OnlineToken;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class AnalysisStorage {

    /**
     * A blank token removes the stored one instead of saving it, so no token stays stored.
     */
    public static void saveOnlineToken(final String token) {
        try {
            MMKV mmkv = MMKV.mmkvWithID("online_info");
            if (!TextUtil.isBlank(token)) {
                mmkv.encode("online_token", new OnlineToken(token, TimeUtils.getCurrentTimeSeconds()));
            } else {
                mmkv.remove("online_token");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bumps the stored token's history count and writes it back; it does nothing unless a
     * non-blank token is stored.
     */
    public static void refreshOnlineToken() {
        try {
            MMKV mmkv = MMKV.mmkvWithID("online_info");
            OnlineToken onlineToken = loadOnlineToken();
            if (onlineToken != null && !TextUtil.isBlank(onlineToken.getOnlineToken())) {
                onlineToken.incrementOnlineHistory();
                mmkv.encode("online_token", onlineToken);
            }
        } catch (Exception e) {
        }
    }

    public static void saveOfflineInfo(final String offlineInfo) {
        try {
            MMKV mmkv = MMKV.mmkvWithID("online_info");
            if (!TextUtil.isBlank(offlineInfo)) {
                mmkv.encode("off_line_info", new OnlineToken(offlineInfo, TimeUtils.getCurrentTimeSeconds()));
            } else {
                mmkv.remove("off_line_info");
            }
        } catch (Exception e) {
        }
    }

    public static OnlineToken loadOfflineInfo() {
        try {
            MMKV mmkv = MMKV.mmkvWithID("online_info");
            return mmkv.decodeParcelable("off_line_info", OnlineToken.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static OnlineToken loadOnlineToken() {
        try {
            MMKV mmkv = MMKV.mmkvWithID("online_info");
            return mmkv.decodeParcelable("online_token", OnlineToken.class);
        } catch (Exception e) {
        }
        return null;
    }

    public synchronized static void trimOrderInfo() {
        try {
            MMKV mmkv = MMKV.mmkvWithID("order_info");
            // Past 100 keys the whole store is cleared rather than the oldest entries; e.g. 101
            // cached orders empty order_info. Failures are sent as a tracking event.
            if (mmkv.allKeys() != null && mmkv.allKeys().length > 100) {
                mmkv.clearAll();
            }
        } catch (Exception e) {
            Map<String, Object> map = new HashMap<>();
            map.put("error", e.toString());
            OmegaSDKAdapter.trackEvent("tech_ibt_gd_baseanalysis_checklimit", map);
        }
    }

    public static void saveOrderInfo(final AnalysisInfo analysisInfo) {
        MMKV mmkv = MMKV.mmkvWithID("order_info");
        // Keyed by orderId, so saving the same order again replaces its earlier entry.
        mmkv.encode(analysisInfo.orderId, analysisInfo);
    }

    public static AnalysisInfo loadOrderInfo(String orderId) {
        MMKV mmkv = MMKV.mmkvWithID("order_info");
        // Reads the entry written by saveOrderInfo under the same order id.
        return mmkv.decodeParcelable(orderId, AnalysisInfo.class);
    }
}
