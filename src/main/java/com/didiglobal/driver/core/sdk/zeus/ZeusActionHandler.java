/*
 * Auto-registered EventReporter that runs a reported type, action and JSON context through
 * ZeusFacade on the top activity. It returns false when there is no top activity, and otherwise
 * returns the facade's result.
 */
package com.didiglobal.driver.core.sdk.zeus;

import android.app.Activity;

import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.sdk.zeus.ZeusFacade;
import com.didichuxing.driver.sdk.g.EventReporter;
import com.google.gson.JsonElement;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class ZeusActionHandler implements EventReporter {

    @Override
    public boolean report(String type, String action, JsonElement context) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        return ZeusFacade.runFromJson(activity, type, action, context);
    }
}
