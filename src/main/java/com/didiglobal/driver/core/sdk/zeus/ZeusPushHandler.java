/*
 * Auto-registered push handler for messages of type 7997. It logs the raw payload, then passes it
 * to ZeusFacade on the top activity, with "push" as the type and this handler's type as the
 * action. When there is no top activity, the push is logged but not run.
 */
package com.didiglobal.driver.core.sdk.zeus;

import android.app.Activity;

import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.sdk.zeus.ZeusFacade;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class ZeusPushHandler implements PushHandler {

    public static final String TAG = ZeusPushHandler.class.getSimpleName();

    @Override
    public void handle(String data){
        DriverLogger.getInstance().logFile2(TAG, "ZeusPushCommonImpl parseAndExec data=" + data);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null) {
            // The action string is the handler type in decimal, "7997".
            ZeusFacade.runFromString(activity, "push", String.valueOf(getType()), data);
        }
    }

    @Override
    public int getType() {
        return 7997;
    }
}
