/*
 * Static tracking helper for the 3DS flow. update stores uid, scene, order id and trade id in
 * shared static fields. Every event sent through track gets those values plus fixed business-line
 * attributes before going to OmegaSDKAdapter.trackEvent. Call update first, because the fields
 * otherwise stay empty strings.
 */
package global.didi.pay.threeds.ut;

import android.text.TextUtils;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class ThreeDSUT {

    public static String mUid = "";
    public static String mScene = "";
    public static String mOrderId = "";
    public static String mOutTradeId = "";

    public static void update(String uid, String scene, String orderId, String outTradeId) {
        mUid = uid;
        mScene = scene;
        // A null or empty id is stored as "", so these attributes are never null. uid and scene
        // are stored as given.
        if (TextUtils.isEmpty(orderId)) {
            mOrderId = "";
        } else {
            mOrderId = orderId;
        }
        if (TextUtils.isEmpty(outTradeId)) {
            mOutTradeId = "";
        } else {
            mOutTradeId = outTradeId;
        }
    }

    public static void trackLoadingStart() {
        track("fin_3ds_loading_sw");
    }

    public static void trackLoadingEnd(long totalCost) {
        Map<String, Object> map = new HashMap<>();
        // totalCost is sent under "times"; the caller decides its unit.
        map.put("times", totalCost);
        track("fin_3ds_loading_time_sw", map);
    }

    private static void track(String event) {
        track(event, new HashMap<String, Object>());
    }

    public static void track(String event, Map<String, Object> map) {
        // A null map is replaced, so callers may pass null.
        if (map == null) {
            map = new HashMap<>();
        }
        addGlobalAttrs(map);
        OmegaSDKAdapter.trackEvent(event, map);
    }

    /**
     * The caller's map is changed in place, and these puts overwrite any caller keys with the same
     * names; a caller's "scene" becomes mScene.
     */
    private static void addGlobalAttrs(Map<String, Object> map) {
        map.put("uid", mUid);
        map.put("scene", mScene);
        map.put("pub_biz_line", "fin");
        map.put("pub_subbiz", "payment");

        map.put("order_id", mOrderId);
        map.put("out_trade_id", mOutTradeId);
    }
}
