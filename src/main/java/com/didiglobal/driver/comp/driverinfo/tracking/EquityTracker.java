/*
 * Sends the benefit entrance click and show analytics events for the main page. Each event is also
 * written to the debug log under the same event id.
 */
package com.didiglobal.driver.comp.driverinfo.tracking;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class EquityTracker {

    public static void trackEquityClick() {
        // The log line repeats the event id and the k and v values sent below, so each log entry
        // matches one sent event.
        DriverLogger.getInstance().d3("coffer_event_tag","eventid ：ibt_gd_mainpage_equity_entrance_ck" + " " + " , k : " + "click"+ " , v : " + "mainpage");
        Map<String, Object> params = new HashMap<>();
        params.put("k", "click");
        params.put("v", "mainpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_mainpage_equity_entrance_ck", params);
    }

    public static void trackEquityShow() {
        DriverLogger.getInstance().d3("coffer_event_tag","eventid ：ibt_gd_mainpage_equity_entrance_sw" + " " + " , k : " + "show"+ " , v : " + "mainpage");
        Map<String, Object> params = new HashMap<>();
        params.put("k", "show");
        params.put("v", "mainpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_mainpage_equity_entrance_sw", params);
    }
}
