/*
 * Helpers for the suggestion screens: network-type and connectivity checks, a one-second
 * double-click guard, JSON conversion of POI objects, and upkeep of a newest-first history capped
 * at 10 entries. parsePoiList reads the same keys that poiListToJson writes. The list form carries
 * neither countryId nor countryCode, which poiToJson and parsePoi do include. The only shared
 * state is the static lastClickTime used by isDoubleClick.
 */
package com.didi.map.sug.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.map.sug.business.data.POI;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiUtil {
    /**
     * Time of the last click that isDoubleClick accepted. The value 0 means none yet, so the first
     * call always passes.
     */
    private static long lastClickTime = 0;

    /**
     * Returns "wifi" whenever Wi-Fi is connected, since that is checked first and wins over a
     * mobile connection. Otherwise it maps the telephony network type to "2G", "3G" or "4G", and
     * any unlisted type to "UNKNOWN". It never returns an empty string.
     */
    public static String getNetworkType2(Context context){
        // check wifi
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return "wifi";
        }

        String strNetworkType = "";
        // get mobile network type
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                strNetworkType = "4G";
                break;

            default:
                strNetworkType = "UNKNOWN";
                break;

        }
        return strNetworkType;
    }

    /**
     * True only when the active network info obtained through AssitHookUtil exists and is
     * connected; null info gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = AssitHookUtil
                .getActiveNetworkInfo(mConnectivityManager);
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.isRoaming()) {
                // roaming connections count as connected too
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for a call less than 1000 ms after the last accepted click and leaves
     * lastClickTime untouched, so the window runs from the accepted click. For a click accepted at
     * t, t+600 is rejected and t+1100 is accepted and becomes the new reference. A zero or
     * negative gap, such as the same millisecond or a clock set back, counts as a new click.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long lastTime =currentTime - lastClickTime;
        if (0 < lastTime && lastTime < 1000) {
            return true;
        } else {
            lastClickTime = currentTime;
        }
        return false;
    }

    /*
     * poi转为json
     */
    public static String poiListToJson(List<POI> pois) {
        // Null or empty lists give "". A JSONException also gives "", because poiStr is replaced
        // only after the whole array is built.
        String poiStr = "";
        if (pois == null || pois.size() == 0) {
            return poiStr;
        }
        try {
            JSONArray ps = new JSONArray();

            for (POI p : pois) {
                JSONObject item = new JSONObject();
                item.put("poiID", p.id);
                item.put("coType", p.coType);
                item.put("poiCity", p.city);
                item.put("poiName", p.displayName);
                item.put("longitude", p.lng);
                item.put("latitude", p.lat);
                item.put("poiAddress", p.address);
                item.put("fetchType", p.fetchType);
                item.put("searchID", p.searchId);
                item.put("userSelectTime", p.userSelectTime);
                ps.put(item);
            }
            poiStr = ps.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return poiStr;
    }

    /**
     * Empty input gives null, and so does malformed JSON, because poi is created only after
     * parsing succeeds. Missing keys take org.json defaults: "" for strings, 0 for ints and longs,
     * and NaN for coordinates.
     */
    public static POI parsePoi(String jsoStr) {
        if (TextUtils.isEmpty(jsoStr)) {
            return null;
        }
        POI poi = null;
        try {
            JSONObject wpObject = new JSONObject(jsoStr);


            poi = new POI();
            poi.id = wpObject.optString("poiID");
            poi.coType = wpObject.optInt("coType");
            poi.city = wpObject.optString("poiCity");
            poi.displayName = wpObject.optString("poiName");
            poi.lng = wpObject.optDouble("longitude");
            poi.lat = wpObject.optDouble("latitude");
            poi.address = wpObject.optString("poiAddress");
            poi.fetchType = wpObject.optInt("fetchType");
            poi.userSelectTime = wpObject.optLong("userSelectTime");
            poi.countryId = wpObject.optInt("countryId");
            poi.searchId = wpObject.optString("searchID");
            poi.countryCode = wpObject.optString("countryCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return poi;
    }

    public static String poiToJson(POI poi) {
        if (poi == null) {
            return "";
        }
        String jsoStr = "";
        try {
            JSONObject wpObject = new JSONObject();
            wpObject.put("poiID", poi.id);
            wpObject.put("coType", poi.coType);
            wpObject.put("poiCity", poi.city);
            wpObject.put("poiName", poi.displayName);
            wpObject.put("longitude", poi.lng);
            wpObject.put("latitude", poi.lat);
            wpObject.put("poiAddress", poi.address);
            wpObject.put("fetchType", poi.fetchType);
            wpObject.put("userSelectTime", poi.userSelectTime);
            wpObject.put("countryId", poi.countryId);
            wpObject.put("searchID", poi.searchId);
            wpObject.put("countryCode", poi.countryCode);
            jsoStr = wpObject.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsoStr;
    }

    /**
     * Never returns null. Empty input gives an empty list, and on a JSONException the entries
     * parsed before the error are kept and still sorted.
     */
    public static List<POI> parsePoiList(String jsoArrStr) {
        List<POI> result = new ArrayList<POI>();
        if (TextUtils.isEmpty(jsoArrStr)) {
            return result;
        }

        try {
            JSONArray wpArr = new JSONArray(jsoArrStr);
            int len = wpArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject wpObject = (JSONObject) wpArr.get(i);
                if (wpObject != null) {
                    POI airport = new POI();
                    airport.id = wpObject.optString("poiID");
                    airport.coType = wpObject.optInt("coType");
                    airport.city = wpObject.optString("poiCity");
                    airport.displayName = wpObject.optString("poiName");
                    airport.lng = wpObject.optDouble("longitude");
                    airport.lat = wpObject.optDouble("latitude");
                    airport.address = wpObject.optString("poiAddress");
                    airport.fetchType = wpObject.optInt("fetchType");
                    airport.userSelectTime = wpObject.optLong("userSelectTime");
                    airport.searchId = wpObject.optString("searchID");
                    result.add(airport);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 按用户选择时间倒序
        Collections.sort(result, new Comparator<POI>() {
            // The arguments are swapped to sort newest first, so times 100, 300, 200 become 300,
            // 200, 100. The sort is stable, so equal times keep their array order.
            public int compare(POI poi1, POI poi2) {
                return Long.compare(poi2.userSelectTime, poi1.userSelectTime);
            }
        });
        return result;
    }

    /**
     * Changes poi itself, stamping the current time and fetchType 257, so the caller's object
     * changes too. Only the first entry with the same non-null id is removed; a poi with a null id
     * never matches and is always added.
     */
    public static void addToHistory(List<POI> history, POI poi) {
        if (history == null || poi == null) {
            return;
        }
        // 添加一个同一个目的地，就添加一个user select time
        poi.userSelectTime = System.currentTimeMillis();
        // 标记获取方式
        poi.fetchType = 257;

        int size = history.size();
        for (int i = 0; i < size; i++) {
            if (poi.id != null && poi.id.equals(history.get(i).id)) {
                history.remove(i);
                // 只需要移除我们同一个poi id的就可以了，跳出这层循环
                break;
            }
        }
        // The newest entry goes to index 0 and then the tail is trimmed. A full history of 10 plus
        // a new id grows to 11 and loses its last entry. A repeated id is simply moved to the
        // front with the size unchanged.
        history.add(0, poi);
        // 历史记录保留10个
        for (size = history.size(); size > 10; size = history.size()) {
            history.remove(size - 1);
        }
    }
}
