/*
 * Asks a backend endpoint for a deep-link landing page and opens it in a web view if the answer
 * comes back fast enough. fetchRedirectUrl builds one BFF request with the current session id,
 * package name, timestamp and a user-agent string. It then waits for the device id lookup, and
 * only a non-empty id adds the rdid parameter and sends the request. The static requestStartTime
 * is set when the request is sent and read back in onSuccess to time the round trip. The session
 * id is reset at the end, after its value was already copied into the request.
 */
package com.didiglobal.driver.core.gsui.main;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.gsui.main.model.DDLResponse;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.HashMap;
import java.util.Locale;

/**
 * 深链重定向相关逻辑
 */
public class DdlRedirector {

    /**
     * Shared by every call and both callbacks; written at send time and read on success, so it
     * holds the start of the most recently sent request.
     */
    private static long requestStartTime = 0;

    public static void fetchRedirectUrl() {
        // Overwritten again just before sending, so the timed interval leaves out the device id
        // lookup.
        requestStartTime = TimeUtils.getCurrentTimeSeconds();

        final BffRequest stringBffRequest = new BffRequest<>("ibt-guarana-mis-ads_data_gateway/getRedirectUrlByUserEvent", new ResponseListener<DDLResponse>() {
            @Override
            public void onSuccess(String apiName, DDLResponse response) {
                // Only a successful errno of 0 with a non-empty landingPageLink goes on to the
                // timing check; any other success response is dropped without a log.
                if (response != null && response.getErrno() == 0 && response.data != null && !TextUtils.isEmpty(response.data.landingPageLink)) {

                    long requestEndTime = TimeUtils.getCurrentTimeSeconds();
                    long diff = requestEndTime - requestStartTime;

                    // Whole-number difference of TimeUtils.getCurrentTimeSeconds values: a start
                    // of 100 and an end of 102 gives 2 and opens the page, while an end of 103
                    // gives 3 and only records a timeout event with duration "3".
                    if (diff <= 2) {
                        DriverLogger.getInstance().logAndTrack("DDL Response  success,  time =  : " + String.valueOf(requestEndTime - requestStartTime));
                        WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), response.data.landingPageLink, false);
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("duration", String.valueOf(requestEndTime - requestStartTime));
                        OmegaSDKAdapter.trackEvent("tech_ddl_api_response_timeout", params);
                        DriverLogger.getInstance().logAndTrack("DDL Response  timeout,  time =  : " + String.valueOf(requestEndTime - requestStartTime));
                    }
                }
            }

            @Override
            public void onError(String apiName, NBaseResponse nBaseResponse) {
                DriverLogger.getInstance().logAndTrack("DDL Response  onReceiveError");
            }
        });

        //appEventType
        stringBffRequest.putParam("appEventType", SessionManager.getInstance().getSessionId());
        //appId 使用包名
        stringBffRequest.putParam("appId", DriverApplication.getInstance().getApplication().getPackageName());
        stringBffRequest.putParam("lat", "0");
        stringBffRequest.putParam("timestamp", String.valueOf(TimeUtils.getCurrentTimeSeconds()));
        // Produces for example "Android 12; en_US; <model>; Build/<id>", using Locale.toString for
        // the middle part.
        stringBffRequest.putParam("userAgent", buildUserAgent());

        // The request is sent only from this callback; an empty or null device id means no network
        // call and neither listener method runs.
        DeviceInfo2.fetchDeviceId(DriverApplication.getInstance(), new DeviceInfo2.DeviceIdCallback() {
            @Override
            public void onDeviceIdReady(String deviceId) {
                if (!TextUtils.isEmpty(deviceId)) {
                    // Restarts the clock so the timeout window covers only the network round trip.
                    requestStartTime = TimeUtils.getCurrentTimeSeconds();
                    stringBffRequest.putParam("rdid", deviceId);
                    BffCaller.getInstance().callWithRequest(stringBffRequest);
                }
            }
        });

        // session 重置
        SessionManager.getInstance().setSessionId("session_start");
    }

    /**
     * Built fresh for each request from the platform release, default locale, device model and
     * build id.
     */
    private static String buildUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault() + "; " + Build.MODEL + "; Build/" + Build.ID;
    }
}
