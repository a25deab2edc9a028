/*
 * Sends tracking failures to OmegaSDKAdapter under a single event name with error_code and
 * error_msg arguments.
 */
package com.didi.map.sdk.navtracker;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;

public class TrackingErrorReporter {

    /**
     * 上报运行轨迹错误
     */
    public static void reportError(int errCode) {
        // error_msg is sent as an empty string, so the event has the same keys as
        // reportErrorWithMessage.
        HashMap<String, Object> args = new HashMap<>();
        args.put("error_code", errCode);
        args.put("error_msg", "");
        OmegaSDKAdapter.trackEvent("tech_google_map_track_ora_fail", args);
    }

    /**
     * Same event as reportError, but errorMessage is passed as given, including null.
     */
    public static void reportErrorWithMessage(int errorCode, String errorMessage) {

        HashMap<String, Object> args = new HashMap<>();
        args.put("error_code", errorCode);
        args.put("error_msg", errorMessage);
        OmegaSDKAdapter.trackEvent("tech_google_map_track_ora_fail", args);
    }
}
