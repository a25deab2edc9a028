/*
 * Times one kind of map loading and sends the result as a map_driver_loading_sw event through
 * OmegaTracker, with order, driver, device and map details attached. Callers run start, then
 * report, then end. Each step passes only when a stopwatch exists and the Apollo switch allows
 * upload, and subclasses can add a check on the stopwatch count through isTimeCheckRequired. The
 * caller fills in the entrance, page, navigation and order type fields before report, and they go
 * into the event as they stand.
 */
package com.didi.map.global.component.driveromega.loading;

import android.os.Build;

import com.didi.common.map.util.DLog;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReporter {
    /**
     * Null when the constructor is told not to record time, and every timed step then does
     * nothing.
     */
    protected com.didi.map.global.component.driveromega.common.timer.StopWatch timer;
    protected int entrance = 0;
    protected int page = 0;
    protected int navType = 0;
    /**
     * Stays -1 until setOrderType is called; ReporterManager sets it before each report.
     */
    protected int orderType = -1;
    private final int type;

    public BaseReporter(int type, boolean shouldRecordTime) {
        this.type = type;
        if (shouldRecordTime) {
            timer = new com.didi.map.global.component.driveromega.common.timer.StopWatchImpl();
        }
    }

    protected int getType() {
        return type;
    }

    protected void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    protected void setPage(int page) {
        this.page = page;
    }

    protected void setNavType(int navType) {
        this.navType = navType;
    }

    protected void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    protected abstract boolean isTimeCheckRequired();

    /**
     * Reads the upload param of the Apollo experiment with a default of 0, so a missing experiment
     * or missing params turns reporting off.
     */
    protected boolean isUploadEnabled() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_map_driver_loading_analytic_upload");
        return experiment != null && experiment.getParams() != null && experiment.getParams().getValue("upload", 0) == 1;
    }

    /**
     * Checked fresh on each call, so a change to the Apollo switch takes effect between start and
     * report.
     */
    private boolean shouldReport() {
        if (timer == null) {
            return false;
        }
        if (!isUploadEnabled()) {
            return false;
        }
        // When the check is required, the stopwatch count must also be above zero; when it is not,
        // the count is ignored.
        return !isTimeCheckRequired() || timer.getCount() > 0;
    }

    public void start() {
        if (shouldReport()) {
            timer.start();
        }
    }

    public void report() {
        // Skip rules run before the stopwatch is read, so a skipped report never calls
        // takeElapsed.
        if (isSkipped()) return;
        if (shouldReport()) {
            // The elapsed value must be above zero for any type; for type 1 it must also be at
            // most 10000, so 10001 is dropped.
            long elapsed = timer.takeElapsed();
            // Type 1 only reports loading times up to 10 seconds
            boolean validType = (elapsed > 0 && (type != 1 || elapsed <= 10000));
            if (validType) {
                Map<String, Object> report = new HashMap<>();
                // Whole seconds since the epoch, e.g. 12345 ms becomes 12.
                report.put("timestamp", System.currentTimeMillis() / 1000);
                report.put("loading_time", elapsed);
                report.put("os_type", "android");
                report.put("app_version", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getAppVersion());
                report.put("order_id", com.didi.map.sdk.maprouter.OrderInfoManager.getInstance().getOrderId());
                report.put("product_id", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getProductId());
                report.put("country_code", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getCountryCode());
                report.put("driver_id", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getDriverId());
                report.put("type", type);
                report.put("entrance", entrance);
                report.put("page", page);
                com.didi.map.sdk.maprouter.MapType mapType = com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getMapType();
                // didi maps to 1, huawei to 2, and any other map type, including null, to 0.
                int mappedType = (mapType == com.didi.map.sdk.maprouter.MapType.didi) ? 1 : (mapType == com.didi.map.sdk.maprouter.MapType.huawei ? 2 : 0);
                report.put("map_type", mappedType);
                report.put("navi_type", navType);
                report.put("order_type", orderType);
                report.put("device", Build.MODEL);
                com.didi.map.global.component.driveromega.OmegaTracker.trackEvent("map_driver_loading_sw", report);
                DLog.d("BlockFeatureReporter", "map_driver_loading_sw : " + report);
            }
        }
    }

    /**
     * Drops type 8 and type 7 reports when navType is 3, type 7 also when page is 0, and type 9
     * when navType is 0; e.g. type 7 with page 0 and navType 1 is skipped.
     */
    private boolean isSkipped() {
        if (8 == type) {
            if (3 == navType) {
                return true;
            }
        } else if (7 == type) {
            if (3 == navType) {
                return true;
            }
            if (page == 0) {
                return true;
            }
        } else if (9 == type) {
            if (navType == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the stopwatch under the same gates as start and report.
     */
    public void end() {
        if (shouldReport()) {
            timer.stop();
        }
    }
}
