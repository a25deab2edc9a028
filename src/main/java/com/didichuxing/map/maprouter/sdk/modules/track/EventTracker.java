/*
 * Builds and sends analytics events for the router. An instance bound to an order and route
 * parameters turns a list of key names into values through resolveValue, adds caller extras and a
 * fixed set of order, driver and destination fields, then posts the map with
 * OmegaTracker.trackEvent and logs the pairs. State such as errno, close type and current is set
 * beforehand and read when its key is requested. Static helpers build their own maps for one-off
 * events and post them either through logTrack, which catches nothing, or through reportTrack,
 * which catches failures. trackVoiceStateDaily throttles its report with a stored timestamp.
 */
package com.didichuxing.map.maprouter.sdk.modules.track;

import android.content.Context;
import android.util.Log;

import com.didi.map.common.volume.VolumeMonitor;
import com.didi.map.global.component.driveromega.OmegaTracker;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventTracker {

    /**
     * Parameter names serve both as keys in the event map and as selectors in resolveValue, which
     * matches them without regard to case.
     */
    public static String routeId = "route_id";
    public static String routeEta = "route_eta";
    public static String openType = "open_type";
    public static String userType = "user_type";
    public static String naviType = "navi_type";
    public static String eventId = "EventID";
    public static String sctxActiveTime = "sctx_active_time";
    public static String errno = "errno";
    public static String mode = "mode";
    public static String current = "current";
    public static String orderId = "order_id";
    public static String mapType = "map_type";
    public static String time = "time";
    public static String driverId = "driver_id";
    public static String driverPhone = "driver_phone";
    public static String tripStep = "trip_step"; // 行程阶段 默认-1
    public static String orderStage = "order_stage";     // 订单状态
    public static String countryId = "countryid";
    public static String travelId = "travelid";
    public static String destinationLng = "destination_lng";
    public static String destinationLat = "destination_lat";
    public static String closeEda = "close_eda";
    public static String closeType = "close_type";

    /**
     * Optional caller map stored as given and merged into every trackEvent payload.
     */
    private Map<String, Object> extras;
    /**
     * These values default to -1 and are reported as "-1" until a setter changes them.
     */
    private int errnoCode = -1;
    private int modeValue = -1;
    private int closeEdaValue = -1;
    private int closeTypeValue = -1;
    private int currentValue = -1;
    /**
     * Read and reset to zero by resolveValue whenever the sctx_active_time key is requested.
     */
    private long sctxActiveMillis = 0;

    private OrderInfo orderInfo;
    private RouteParams routeInfo;


    /**
     * Either argument may be null; resolveValue then falls back to empty strings, "-1" or "0" for
     * the fields that depend on it.
     */
    public EventTracker(OrderInfo orderInfo, RouteParams routeInfo) {
        this.orderInfo = orderInfo;
        this.routeInfo = routeInfo;
    }

    public void setErrno(int errno) {
        this.errnoCode = errno;
    }

    public int getErrno() {
        return errnoCode;
    }

    /**
     * Returns this so the call can be chained before trackEvent.
     */
    public EventTracker setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    /**
     * With no params the varargs array is empty, not null, so the event still goes out with only
     * the fixed fields; only an explicit null array or a null event id stops it.
     */
    public void trackEvent(final String eventIdValue, String... params) {
        if (params == null || eventIdValue == null) {
            return;
        }

        StringBuilder b = new StringBuilder();
        b.append("trackEvent:");
        b.append("id=").append(eventIdValue).append("|");

        Map<String, Object> map = new HashMap<String, Object>();
        String value;
        // Null entries are skipped because resolveValue calls equalsIgnoreCase on the key.
        for (int i = 0; i < params.length; i++) {
            String item = params[i];
            if (item != null) {
                value = resolveValue(item);

                map.put(item, value);
                b.append(item).append("=").append(value).append("|");
            }
        }

        // Extras go in after the requested params, so an extra with the same key replaces a param
        // value, and the fixed fields written next replace both; for example, an extra under
        // order_id is overwritten by the order's own id.
        if (this.extras != null) {
            map.putAll(this.extras);
        }
        value = resolveValue(mapType);
        map.put(mapType, value);
        b.append(mapType).append("=").append(value);

        value = resolveValue(orderId);
        map.put(orderId, value);
        b.append(orderId).append("=").append(value);

        value = resolveValue(orderStage);
        map.put(orderStage, value);
        b.append(orderStage).append("=").append(value);

        value = resolveValue(time);
        map.put(time, value);
        b.append(time).append("=").append(value);

        value = resolveValue(tripStep);
        map.put(tripStep, value);
        b.append(tripStep).append("=").append(value);

        // Driver fields come straight from DriverInfoManager rather than from resolveValue, and
        // each one is read twice: once for the map and once for the log line.
        map.put(countryId, DriverInfoManager.getInstance().getCountryId());
        b.append(countryId).append("=").append(DriverInfoManager.getInstance().getCountryId());

        map.put(driverId, DriverInfoManager.getInstance().getDriverId());
        b.append(driverId).append("=").append(DriverInfoManager.getInstance().getDriverId());

        map.put(driverPhone, DriverInfoManager.getInstance().getDriverPhone());
        b.append(driverPhone).append("=").append(DriverInfoManager.getInstance().getDriverPhone());

        map.put(travelId, DriverInfoManager.getInstance().getTravelId());
        b.append(travelId).append("=").append(DriverInfoManager.getInstance().getTravelId());

        // 地图目的地坐标
        if (routeInfo != null && routeInfo.getConfig() != null) {
            // Destination coordinates are added as numbers, not strings, only when route config
            // and destination both exist, and they are left out of the log line.
            if (routeInfo.getConfig().destination != null) {
                map.put(destinationLat, routeInfo.getConfig().destination.latitude);
                map.put(destinationLng, routeInfo.getConfig().destination.longitude);
            }
        }

        OmegaTracker.trackEvent(eventIdValue, map);
        RouterUtils.logDebugFormat("TrackUtil", b.toString());
        Log.e("ccc",b.toString());
    }

    /**
     * Maps a key name to a string taken from the order, the route parameters, the clock or this
     * tracker's state; a key that matches nothing returns the text "null", and a null key throws.
     */
    public String resolveValue(String key) {
        if (key.equalsIgnoreCase(orderId)) {
            return orderInfo != null ? orderInfo.getOrderId() : "";
        } else if (key.equalsIgnoreCase(routeId)) {
            return routeInfo != null ? routeInfo.getTag() : "";
        } else if (key.equalsIgnoreCase(openType)) {
            return routeInfo != null ? routeInfo.getDomain() : "";
        } else if (key.equalsIgnoreCase(mapType)) {
            return routeInfo != null ? routeInfo.getVendorName() : "";
        } else if (key.equalsIgnoreCase(time)) {
            // The timestamp is formatted at the moment of the call, so each event carries its own
            // send time.
            return RouterUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        } else if (key.equalsIgnoreCase(userType)) {
            return "1";
        } else if (key.equalsIgnoreCase(naviType)) {
            return routeInfo != null ? routeInfo.getExtraInfo() : "";
        } else if (key.equalsIgnoreCase(eventId)) {
            return routeInfo != null ? routeInfo.getChannel() : "";
        } else if (key.equalsIgnoreCase(tripStep)) {
            // Without route parameters, trip step and order stage both fall back to "-1"; order
            // stage also needs the route's order info.
            return routeInfo != null ? String.valueOf(routeInfo.getPriority()) : "-1";
        } else if (key.equalsIgnoreCase(orderStage)) {
            return routeInfo != null && routeInfo.getOrderInfo() != null ? String.valueOf(routeInfo.getOrderInfo().getOrderStage()) : "-1";
        } else if (key.equalsIgnoreCase(sctxActiveTime)) {
            // 读取后清零
            String activeTime = String.valueOf(sctxActiveMillis);
            sctxActiveMillis = 0;
            return activeTime;
        } else if (key.equalsIgnoreCase(errno)) {
            return String.valueOf(errnoCode);
        } else if (key.equalsIgnoreCase(mode)) {
            return String.valueOf(modeValue);
        } else if (key.equalsIgnoreCase(current)) {
            return String.valueOf(currentValue);
        } else if (key.equalsIgnoreCase(routeEta)) {
            // Returns "0" when route parameters are absent and otherwise the route type as text.
            return String.valueOf(routeInfo != null ? routeInfo.getType() : "0");
        } else if (key.equalsIgnoreCase(closeEda)) {
            return String.valueOf(closeEdaValue);
        } else if (key.equalsIgnoreCase(closeType)) {
            // Close type codes 0, 1 and 2 map to auto, click and order; the default -1 or any
            // other code gives an empty string.
            if (closeTypeValue == 0) {
                return "auto";
            } else if (closeTypeValue == 1) {
                return "click";
            } else if (closeTypeValue == 2) {
                return "order";
            }
            return "";
        }
        return "null";
    }

    public void setCloseEda(int closeEdaValue) {
        this.closeEdaValue = closeEdaValue;
    }

    public void setCloseType(int closeType) {
        this.closeTypeValue = closeType;
    }

    public void setCurrent(int current) {
        this.currentValue = current;
    }

    /**
     * Posts the map as given and then logs each entry; nothing here is inside a try, so any
     * failure reaches the caller.
     */
    public static void logTrack(String eventId, Map map, String logMsg) {
        OmegaTracker.trackEvent(eventId, map);
        StringBuilder b = new StringBuilder();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            b.append(" " + entry.toString() + " ");
        }
        RouterUtils.logDebugFormat("TrackUtil logMsg: ", logMsg + " content: " + eventId + b.toString());
    }

    /**
     * Builds a one-off tracker for a single event: true sends the full-view event and false the
     * best-view one, and any failure is swallowed.
     */
    public static void reportRouteView(boolean bestView, OrderInfo orderInfo, RouteParams location) {
        try {
            EventTracker trackManager = new EventTracker(orderInfo, location);
            if (bestView) {
                trackManager.trackEvent("map_DriverRequestFullview_ck");
            } else {
                trackManager.trackEvent("map_DriverRequestBestview_ck");
            }
            Log.d("TrackDebug", "report : isOverView = " + bestView);
        } catch (Exception e) {
        }
    }

    /**
     * Records the mode button's height, top offset and source together with the driver id and a
     * timestamp, then sends them through reportTrack.
     */
    public static void trackModeButton(int height, int top, int mode_from) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mode_btn_height", Integer.valueOf(height));
        paramsMap.put("mode_btn_top", Integer.valueOf(top));
        paramsMap.put("from", Integer.valueOf(mode_from));
        paramsMap.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        paramsMap.put("timestamp", System.currentTimeMillis());
        EventTracker.reportTrack("tech_new_interface_mode_button_sw", paramsMap, "");
    }

    /**
     * Unlike logTrack, this posts with trackEventWithFlag and a false flag and catches any
     * failure, printing its stack trace.
     */
    public static void reportTrack(String eventId, Map<String, Object> paramsMap, String logMsg) {
        try {
            OmegaTracker.trackEventWithFlag(eventId, paramsMap, false);
            StringBuilder b = new StringBuilder();
            for (Map.Entry entry : paramsMap.entrySet()) {
                b.append(" ").append(entry.toString()).append(" ");
            }
            RouterUtils.logDebugFormat("TrackManager", logMsg + " content: " + eventId + b.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 到达停车场
     */
    public static void trackParkingArrive(OrderInfo order) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // A null order is still reported, with an empty order id.
        paramsMap.put(orderId, order == null ? "" : order.getOrderId());
        paramsMap.put(driverId, DriverInfoManager.getInstance().getDriverId());
        paramsMap.put("parking_type", "parking");
        paramsMap.put("timestamp", System.currentTimeMillis());
        logTrack("map_parking_arrive_tts_sw",
                paramsMap, "");
    }

    /**
     * 按间隔统计导航声音打开状态
     */
    public static void trackVoiceStateDaily(Context context) {
        // Returns early when the remote switch is off or no context is given.
        if (!ApolloUtils.isTrackVoiceEnabled()) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            AppSettings setting = MapSettingManager.getSettings(context);
            long lastTime = setting.getLastVoiceTrackTime();
            long now = System.currentTimeMillis();
            // Reports only once the configured interval has passed since the stored time; with an
            // interval of 3600000 ms and a last report 3599000 ms ago, nothing is sent.
            if ((now - lastTime) >= ApolloUtils.getTrackIntervalMs()) {
                boolean isVoiceOpen = setting.isNavVoiceOn();
                int volume = new VolumeMonitor(context).getVolumePercent();
                trackNavVoiceState(isVoiceOpen, volume);
                // The time is saved only after the report, so if reading the volume or tracking
                // throws, the catch skips the save and the next call tries again.
                setting.setLastVoiceTrackTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends state as a boolean and volume as the percentage read from VolumeMonitor, together with
     * the driver id and a timestamp, through logTrack.
     */
    private static void trackNavVoiceState(boolean isVoiceOpen, int volume) {
        RouterUtils.logDebugFormat("TrackManager", "doTrackNavVoiceState state=" + isVoiceOpen + ", volume=" + volume);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put(driverId, DriverInfoManager.getInstance().getDriverId());
        paramsMap.put("state", isVoiceOpen);
        paramsMap.put("volume", volume);
        paramsMap.put("timestamp", System.currentTimeMillis());
        logTrack("map_navigation_voice_state_bt", paramsMap, "");
    }


}
