/*
 * Starts and stops the push client service from one shared object. getInstance keeps the context
 * from its first call in a static field and ignores the context of later calls. connectWithOption
 * builds full connection parameters on ScheduleHelper's thread and then starts motion sensor
 * listening. startPush sends a bare action with no credentials, and stopPush stops the state
 * monitor, the service and the sensor.
 */
package com.didiglobal.driver.core.sdk.push;

import android.content.Context;

import com.didi.sdk.push.tencent.control.PushConnParam;
import com.didi.sdk.push.tencent.control.PushStateMonitor;
import com.didichuxing.driver.sdk.push.PushClient;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ServerConfig;
import com.didiglobal.driver.core.support.util.MotionSensorReader;
import com.didiglobal.driver.util.TextUtil;

public class PushConnector {

    private static PushConnector instance;
    /**
     * Static and set only by the constructor, which runs once, so every method uses the first
     * caller's context.
     */
    private static Context appContext;

    public static boolean isStarted = false;

    private PushConnector(Context context) {
        appContext = context;
    }

    public static synchronized PushConnector getInstance(Context context) {
        if (instance == null) {
            instance = new PushConnector(context);
        }
        return instance;
    }

    public void connect(String phone, String token) {
        connectWithOption(phone, token, false);
    }

    /**
     * The parameters are built inside the Runnable given to ScheduleHelper. phone, token and
     * offline are captured at call time, while the push address, port and role are read when the
     * Runnable runs.
     */
    public void connectWithOption(String phone, String token, boolean offline) {
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PushConnParam.PushConnParamBuilder pushConnParamBuilder = new PushConnParam.PushConnParamBuilder();
                pushConnParamBuilder.setPhone(phone);
                pushConnParamBuilder.setToken(token);
                pushConnParamBuilder.setPushUrl(ServerConfig.getInstance().getPushIp());
                pushConnParamBuilder.setPushPort(String.valueOf(ServerConfig.getInstance().getPushPort()));
                pushConnParamBuilder.setAction("start_push");
                pushConnParamBuilder.setOffline(offline);
                pushConnParamBuilder.setRole(DriverInfoPreferences.getInstance().getDriverRole());
                PushClient.getInstance().startWithParam(appContext, pushConnParamBuilder.build());
                // Motion listening starts only after startWithParam returns, and stopPush holds
                // the matching stopListening call.
                MotionSensorReader.getInstance().startListening();
            }
        });
    }

    public void startPush(final String action) {
        // Blank actions return early, so no request without an action reaches the client.
        if (TextUtil.isBlank(action)) {
            return;
        }
        // Only the action is set; phone, token, push address, port and role keep the builder's
        // defaults.
        PushConnParam.PushConnParamBuilder builder = new PushConnParam.PushConnParamBuilder();
        builder.setAction(action);
        PushClient.getInstance().startWithParam(appContext, builder.build());
    }

    /**
     * 停止PushService
     */
    public void stopPush() {
        PushStateMonitor.stopMonitor(appContext);
        PushClient.getInstance().stopService(appContext);
        MotionSensorReader.getInstance().stopListening();
    }

}
