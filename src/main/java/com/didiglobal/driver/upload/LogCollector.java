/*
 * Builds "dLogCollection" requests and hands them to RequestDispatcher with the caller's listener.
 * uploadLog sends a caller-given map as one JSON log string. uploadBasicInfo sends device, network
 * and storage details for the current user. Every request carries the user id as "phone" and the
 * thread type fixed at construction.
 */
package com.didiglobal.driver.upload;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.NetworkUtil;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.util.CarrierUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Map;

import org.json.JSONObject;

public class LogCollector {

    /**
     * Thread type set on every request built here; the public constructor uses MAIN.
     */
    private final ThreadType threadType;

    public LogCollector() {
        this(ThreadType.MAIN);
    }

    /**
     * Package-private constructor for callers that need a different thread type.
     */
    LogCollector(ThreadType threadType) {
        this.threadType = threadType;
    }

    public void uploadLog(Map<String, String> params, ResponseListener<NBaseResponse> listener) {
        // A null or empty map sends nothing, and the listener is never called.
        if (params == null || params.isEmpty()) {
            return;
        }

        // All entries are serialized into one JSON object string sent as logstr.
        String logstr = new JSONObject(params).toString();
        if (TextUtils.isEmpty(logstr)) {
            return;
        }

        Request request = new Request.Builder().setApiName("dLogCollection")
                .addParam("phone", SessionInfo.getInstance().getUserId())
                .addParam("user_type", 1)
                .addParam("type", "1001")
                .addParam("logstr", logstr)
                .setThreadType(threadType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    public void uploadBasicInfo(Map<String, String> params, ResponseListener<NBaseResponse> listener) {
        String userId = SessionInfo.getInstance().getUserId();

        // While the app is not active, nothing is sent and the listener is never called, so
        // BasicInfoUploadTask records no upload time.
        if (!ActivityLifecycle.getInstance().isActive()) {
            DriverLogger.getInstance().d("doCollectBasicInfo error " + userId + ", " + SessionInfo.getInstance().getPhoneNumber());
            return;
        }

        DriverApplication context = DriverApplication.getInstance();
        Request request = new Request.Builder().setApiName("dLogCollection")
                .setThreadType(threadType)
                .addParam("phone", userId)
                .addParam("user_type", 1)
                .addParam("ostype", 2)
                .addParam("ip", NetworkUtil.getIpAddress(context))
                .addParam("net_type", NetworkUtil.getNetworkType(context))
                .addParam("carriers", CarrierUtil.getCarrier(context))
                .addParam("imei", DeviceInfo2.getImei(context))
                .addParam("imsi", DeviceInfo2.getImsi(context))
                .addParam("model", DeviceInfo2.getModel())
                .addParam("brand", Build.MANUFACTURER)
                .addParam("screen_size", ScreenUtils.getScreenSize())
                .addParam("rom", "")
                .addParam("ac", "")
                .addParam("afn", StorageUtils.getDiskFreeSpace())
                .addParam("apn", StorageUtils.getDcimSize())
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

}
