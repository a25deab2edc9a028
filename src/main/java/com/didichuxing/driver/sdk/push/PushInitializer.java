/*
 * Hooks push setup into the application lifecycle, for the main process only. onCreate schedules
 * registration on ScheduleHelper rather than running it inline. Registration sets the push log
 * level, adds a listener that rebroadcasts connection state changes, and registers with
 * PushDispatcher every DataReceiver that ServiceFactory loads. onTerminate removes the listener
 * and unregisters the receivers loaded again from ServiceFactory.
 */
package com.didichuxing.driver.sdk.push;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.dpush.PushDispatcher;
import com.didi.sdk.push.PushLogger;
import com.didi.sdk.tpush.ConnectionListener;
import com.didi.sdk.tpush.core.PushManager;
import com.didichuxing.driver.sdk.AppContext;
import com.didichuxing.driver.sdk.ApplicationDelegate;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.squareup.wire.Wire;

@AutoRegister
public final class PushInitializer extends ApplicationDelegate {

    private static final String TAG = PushInitializer.class.getSimpleName();

    private static final ThreadLocal<Wire> wireHolder = new ThreadLocal<>();

    /**
     * Set only inside register, which runs asynchronously, so it is still null if onTerminate runs
     * before the scheduled task; the null check there then skips removal.
     */
    private ConnectionListener connectionStateListener;

    @Override
    public void onCreate(final AppContext context) {
        if (!context.isMainProcess()) {
            return;
        }


        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                register(context);
            }
        });


    }

    @Override
    public void onTerminate(AppContext context) {
        if (!context.isMainProcess()) {
            return;
        }

        if (connectionStateListener != null) {
            PushManager.getInstance().removeConnectionListener(connectionStateListener);
        }

        for (DataReceiver receiver : ServiceFactory.load(DataReceiver.class)) {
            PushDispatcher.getInstance().unregister(receiver);
        }
    }

    private void register(AppContext context) {
        PushLogger.setLogLevel(4);

        // Broadcasts every connection state change to this app's own package
        PushManager.getInstance().addConnectionListener(connectionStateListener = new ConnectionListener() {
            @Override
            public void onConnectionStateChanged(int stateCode) {
                try {
                    Application application = DriverApplication.getInstance();
                    // The state code travels as the int extra "code" under the
                    // CONNECTION_STATE_CHANGE action, for receivers of that action to read.
                    Intent intent = new Intent().setAction("com.didichuxing.driver.sdk.push.intent.action.CONNECTION_STATE_CHANGE")
                            .setPackage(application.getPackageName())
                            .putExtra("code", stateCode);
                    application.sendBroadcast(intent);
                } catch (Exception ex) {
                    DriverLogger.getInstance().logFile2(Log.getStackTraceString(ex));
                }
            }
        });


        for (DataReceiver receiver : ServiceFactory.load(DataReceiver.class)) {
            PushDispatcher.getInstance().register(receiver);
        }
    }

}
