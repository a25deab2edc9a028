package com.didiglobal.driver.core.sdk.push.listener;

import com.didi.sdk.tpush.client.PushConnectionManager;
import com.didichuxing.driver.sdk.log.DriverLogger;

/**
 * Writes each change of the push connection to the push log.
 */
public class PushConnStateListener implements PushConnectionManager.ConnStateListener {

    @Override
    public void onConnStateChanged(boolean connected) {
        DriverLogger.getInstance().logPush("push connection " + (connected ? "up" : "down"));
    }
}
