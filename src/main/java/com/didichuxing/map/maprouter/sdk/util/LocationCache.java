/*
 * Keeps a last known position in memory and on disk for the process. getLastLocation tries three
 * sources in order. First is the fix cached by the location SDK, read through the modules.location
 * LocationConverter. Next is the fix last passed to cacheLocation. Last is a JSON string stored in
 * shared preferences under "loc". cacheLocation refreshes the in-memory fix on every call but
 * writes preferences at most once for the shared instance.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import org.json.JSONObject;

/**
 * 当前位置缓存
 *
 */
public class LocationCache {
    private static final LocationCache INSTANCE = new LocationCache();
    private DIDILocation lastLocation;
    /**
     * Set after the first write attempt, even when preferences are unavailable, so later fixes in
     * this process never reach disk.
     */
    private boolean saved = false;
    private SharedPreferences prefs;

    private LocationCache() {
    }

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    /**
     * 获取指定位置
     * 优先使用定位SDK 缓存的定位
     * 无取最近一次定位
     *
     * @return 可能为空
     */
    public LatLng getLastLocation(Context context) {
        // context must be non-null, since getApplicationContext is called on it before any check.
        DIDILocation actually = LocationConverter.getLastLocation(context.getApplicationContext());
        if (actually != null) {
            return new LatLng(actually.getLatitude(), actually.getLongitude());
        }
        if (lastLocation != null) {
            return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            if (getPrefs(context) != null) {
                try {
                    String string = getPrefs(context).getString("loc", "");
                    if (string != null && string.length() > 0) {
                        JSONObject lastLocation = new JSONObject(string);
                        double lat = lastLocation.optDouble("lat", 0);
                        double lng = lastLocation.optDouble("long", 0);
                        // A stored zero on either axis counts as no value, matching the 0 defaults
                        // passed to optDouble. A missing key and a real zero coordinate both end
                        // in null.
                        if (lat != 0 && lng != 0) {
                            return new LatLng(lat, lng);
                        }
                    }
                } catch (Throwable throwable) {
                    // Malformed JSON or a failure while reading preferences is printed, and the
                    // method then returns null.
                    throwable.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 缓存定位
     */
    public void cacheLocation(Context context, DIDILocation location) {
        if (location != null && context != null) {
            lastLocation = location;
            if (!saved) {
                JSONObject lastLocation = new JSONObject();
                try {
                    lastLocation.put("lat", location.getLatitude());
                    lastLocation.put("long", location.getLongitude());
                    if (getPrefs(context) != null) {
                        getPrefs(context).edit().putString("loc", lastLocation.toString()).apply();
                    }
                    saved = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    private SharedPreferences getPrefs(Context context) {
        // The preferences object is fetched once, with the first context seen, and reused for
        // every later call.
        if (prefs == null) {
            prefs = AssitHookUtil.getSharedPreferences(context, "map_loc_cache_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
