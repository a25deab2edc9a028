package com.didichuxing.map.maprouter.sdk;

import android.content.Context;

import com.didi.map.sdk.maprouter.OrderInfoManager;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/** Reports the map router's trip events to the app's analytics. */
public class MapTrackManager {
    private static MapTrackManager instance;

    private MapTrackManager() {
    }

    public static synchronized MapTrackManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapTrackManager();
        }
        return instance;
    }

    /** An arrival, with the distance that Waze and the light navigation each had left. */
    public void trackArrive(String event, int wazeEda, int type, int eda) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        params.put("order_id", OrderInfoManager.getInstance().getOrderId());
        params.put("waze_eda", wazeEda);
        params.put("type", type);
        params.put("eda", eda);
        OmegaSDKAdapter.trackEvent(event, params);
    }
}
