/*
 * Handles push messages of type 6001 by passing the raw JSON string, together with the application
 * context, to GuideManager.dismiss. Any exception is printed and swallowed, so a bad payload does
 * not reach the push dispatcher.
 */
package com.didiglobal.driver.core.support.manager;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.service_api.guide.GuideManager;

@AutoRegister
public class CidReporter implements PushHandler {

    @Override
    public void handle(String jsonStr) {
        try {
            Context context = DriverApplication.getInstance().getApplicationContext();
            GuideManager.getInstance().dismiss(context, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        // This type code selects the handler, so it must stay unique among PushHandler
        // implementations.
        return 6001;
    }
}
