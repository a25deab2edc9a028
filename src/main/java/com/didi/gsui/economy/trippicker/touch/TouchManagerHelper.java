/*
 * Keeps one TouchManager touch listener per cache key and sends order reports through
 * TouchManager. A lazily created singleton owns a map from key to listener. getTouchListener
 * creates and caches a listener the first time a key is used. removeAllTouchListeners unregisters
 * every cached key from TouchManager and then empties the map. reportOrder builds a small JSON
 * object holding a dialing code and the order id and reports it.
 */
package com.didi.gsui.economy.trippicker.touch;

import com.didi.security.wireless.TouchManager;

import java.util.HashMap;

import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.log.DriverLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触摸安全数据上报和管理工具类
 */
public class TouchManagerHelper {

    //按key缓存的TouchListener，供多个组件共享使用
    private final HashMap<String, TouchManager.TouchListener> touchListeners = new HashMap<>();

    public static TouchManagerHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation runs only once.
     */
    private static class SingletonHolder {
        private static final TouchManagerHelper INSTANCE = new TouchManagerHelper();
    }

    public TouchManager.TouchListener getTouchListener(String currentCacheKey) {
        TouchManager.TouchListener touchListener = touchListeners.get(currentCacheKey);
        // On a miss, a new listener is registered with TouchManager under this key and cached.
        // Later calls with the same key return that same object without registering again.
        if (touchListener == null) {
            touchListener = TouchManager.getInstance().addTouchListener(currentCacheKey, "1");
            touchListeners.put(currentCacheKey, touchListener);
        }
        DriverLogger.getInstance().logFile2("TouchManagerHelper.getTouchListener:  " + currentCacheKey);
        return touchListener;
    }

    /**
     * 上报订单信息。
     */
    public void reportOrder(String orderId) {
        //这里传入的是国际区号
        String dialingCode = DeviceInfo2.getInstance().getOsVersion();
        // A null or empty value is replaced by the literal text null, so country_calling_code
        // always gets a non-empty string.
        if (dialingCode == null || dialingCode.isEmpty()) {
            dialingCode = "null";
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so the report below is still sent with whatever keys were
        // added before the failure.
        try {
            jsonObject.put("country_calling_code", dialingCode); //国家区号
            jsonObject.put("order_id", orderId); //订单编号
        } catch (JSONException e) {
            // 忽略
        }
        TouchManager.getInstance().report(jsonObject.toString());

        DriverLogger.getInstance().logFile2("TouchManagerHelper.report : report OrderID: " + orderId + "\t" + "dialingCode" + dialingCode);
    }

    public void removeAllTouchListeners() {
        for (String key : touchListeners.keySet()){
            //删除对应的TouchListener
            TouchManager.getInstance().removeTouchListener(key);
            DriverLogger.getInstance().logFile2("TouchManagerHelper.removeAllTouchListener : remove " + key);
        }
        // The map is cleared after the loop rather than during it, because removing entries while
        // iterating its keySet would throw ConcurrentModificationException.
        touchListeners.clear();
    }
}
