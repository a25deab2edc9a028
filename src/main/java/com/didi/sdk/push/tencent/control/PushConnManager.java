/*
 * Runs the push connection as an Android service driven by start intents, each carrying a
 * PushConnParam under "conn_param" whose action picks what to do. A start_push stores the param in
 * the static lastConnParam and switches the PushStateMonitor alarm on or off by the offline flag.
 * It then opens a TPushManager connection on a background thread if none exists, and shows the
 * connecting notification. Later intents switch the notification to online or offline, and
 * stop_push cancels the alarm and stops the service, whose onDestroy disconnects.
 */
package com.didi.sdk.push.tencent.control;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.sdk.tpush.config.PushAddress;
import com.didi.sdk.tpush.config.PushConfig;
import com.didi.sdk.tpush.core.TPushManager;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.NotificationService;
import com.didichuxing.driver.sdk.app.NotificationServiceProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.io.Serializable;

public final class PushConnManager {

    public static class PushService extends Service {

        /**
         * Param of the latest start_push, read by PushStateMonitor.PushConnReceiver to restart the
         * service with the same settings; being static, it lasts only as long as the process.
         */
        public static Serializable lastConnParam;

        private boolean offlineMode;

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Null intents and redelivered intents are ignored; only a first delivery (flags 0) or
            // a retry is handled.
            if (intent != null && (flags == 0 || flags == Service.START_FLAG_RETRY)) {
                PushConnParam param = (PushConnParam) intent.getSerializableExtra("conn_param");
                if (param != null) {
                    String action = param.getAction();
                    if ("start_push".equalsIgnoreCase(action)) {
                        lastConnParam = param;
                        offlineMode = param.isOffline();

                        // In offline mode the alarm is cancelled, so the receiver will not restart
                        // the service after it dies.
                        if (!offlineMode) {
                            PushStateMonitor.startMonitor(this);
                        } else {
                            PushStateMonitor.stopMonitor(this);
                        }

                        if (!TPushManager.getInstance().isConnected()) {
                            // start push connection only when sdk don't have a  connection
                            startPush(param);
                        }
                        // Shown on every start_push, even when a connection already existed and no
                        // new one was started.
                        NotificationService.getInstance().updateNotification(this, NotificationServiceProvider.State.CONNECTING);
                    } else if ("stop_push".equalsIgnoreCase(action)) {
                        PushStateMonitor.stopMonitor(this);
                        stopForeground(true);
                        // stopSelf leads to onDestroy, which disconnects the push SDK.
                        stopSelf();
                    } else if ("show_online".equalsIgnoreCase(action)) {
                        NotificationService.getInstance().updateNotification(this, NotificationServiceProvider.State.ONLINE);
                    } else if ("show_retry".equalsIgnoreCase(action)) {
                        NotificationService.getInstance().updateNotification(this, NotificationServiceProvider.State.OFFLINE);
                    }
                }
            }
            // Not sticky, so the system does not recreate the service after killing it; the
            // monitor alarm restarts it instead.
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {

                stopForeground(true);

                // Failures while leaving the foreground or disconnecting are only printed, so
                // destruction always completes.
                TPushManager.getInstance().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void startPush(PushConnParam param) {
            DriverLogger.getInstance().logPush(" PushConnManager :   startPush " + param.getPushUrl());
            // Location is started when GPS reports disabled; the connection itself uses the lat
            // and lng stored in the param.
            if (!LocationProvider.getInstance().isGpsEnabled()) {
                LocationProvider.getInstance().startLocating();
            }
            // The connection is set up on a new thread, off the thread that calls onStartCommand.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Integer.valueOf throws NumberFormatException when the port string is
                        // null or not a number, e.g. "80a"; the catch below only prints it and no
                        // connect happens, while "8080" gives port 8080.
                        PushConfig connParam = new PushConfig.Builder()
                                .setContext(getApplicationContext())
                                .setAppVersion(AppInfo2.getInstance().getAppVersionName())
                                .setRole(param.getRole())
                                .setPhone(param.getPhone())
                                .setToken(param.getToken())
                                .setAddress(new PushAddress(param.getPushUrl(), Integer.valueOf(param.getPushPort())))
                                .setLat(param.getLat())
                                .setLng(param.getLng())
                                .setClientInfo(PushConfig.ClientInfo.create(getApplicationContext()))
                                .build();

                        TPushManager.getInstance().connect(connParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
