/*
 * Logs each broadcast and forwards its action and extras to UploadBroadcaster.dispatch, so the
 * task runs off the main thread. A null intent is ignored.
 */
package com.didiglobal.driver.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.driver.sdk.log.DriverLogger;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DriverLogger.getInstance().d("UploadReceiver", "[onReceive()] intent -> " + intent);

        if (intent == null) {
            return;
        }

        UploadBroadcaster.dispatch(intent.getAction(), intent.getExtras());
    }

}
