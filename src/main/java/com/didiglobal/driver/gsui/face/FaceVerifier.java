/*
 * Wraps the face SDK. It handles initialization and builds verification requests from a scene
 * type, phone, session id, an optional company URL, and JSON extra data of session and location
 * values.
 */
package com.didiglobal.driver.gsui.face;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFace.DiFaceCallback;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.util.SystemUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceVerifier {

    /**
     * This default scene type is chosen once, at class load, by the country check, and is used
     * whenever no scene type is passed.
     */
    public static final int faceSceneType =
            CountryUtils.isAnyCountry(new String[]{"brazil"}) ? 100000 : 100002;

    public static void initFace(Context context, boolean offline) {
        DiFace.initialize(
                new DiFaceConfig.Builder()
                        .setContext(context)
                        .setOffline(offline)
                        .build());
    }

    public static void startFaceVerify(String tag, String phone, DiFaceCallback callback) {
        startFaceVerify(tag, faceSceneType, phone, callback);
    }

    public static void startFaceVerify(String sessionId, int sceneType, String phone, DiFaceCallback callback) {
        DriverLogger.getInstance().logFile2("DiFace startFaceVerify, sessionId : " + sessionId);
        DiFaceParam faceParam = new DiFaceParam();
        String cUrl = AppConfig.getInstance().getCompanyUrl();
        // The company URL is set only when it is non-empty; a null or empty config leaves it
        // unset.
        if (!TextUtils.isEmpty(cUrl)) {
            faceParam.setCompanyUrl(cUrl);
        }
        faceParam.setSceneType(sceneType);
        faceParam.setPhone(phone);
        faceParam.setSessionId(sessionId);
        faceParam.setExtraData(locationInfo());
        DiFace.startFaceRecognition(faceParam, callback);
    }

    /**
     * Collects the city id, a session value and the current latitude, longitude and accuracy. If a
     * put throws, the trace is printed and the JSON built so far is still returned.
     */
    private static String locationInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("a3", SessionInfo.getInstance().getCityId());
            object.put("area", SessionInfo.getInstance().getRefreshToken());
            object.put("lat", SystemUtil2.formatDouble(LocationProvider.getInstance().getLatitude()));
            object.put("lng", SystemUtil2.formatDouble(LocationProvider.getInstance().getLongitude()));
            object.put("alt", String.valueOf(LocationProvider.getInstance().getAccuracy()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Any code below 100 counts as success: 99 passes, 100 and above fail, and negative codes also
     * pass.
     */
    public static boolean isSuccessCode(int code) {
        return code < 100;
    }
}
