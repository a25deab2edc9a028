/*
 * Receives pushes of type 311 and rebroadcasts the raw payload, unparsed, inside the app through
 * LocalBroadcastManager. It uses a fixed action and extra key that receivers must match. Null
 * payloads are dropped.
 */
package com.didi.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class BuyoutServingControlImpl implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            Intent broadcastIntent = new Intent("action_receive_buyout_serving_control_push");
            broadcastIntent.putExtra("params_buyout_serving_control_push", data);

            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public int getType() {
        return 311;
    }
}
