/*
 * Backs the SessionStore session id with the appEventType value in DriverPreferences, so reads
 * give first_open until something is set.
 */
package com.didiglobal.driver.preference;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.gsui.main.SessionStore;

@AutoRegister
public class AppEventTypeBridge implements SessionStore {
    @Override
    public String getSessionId() {
        return DriverPreferences.getEditor().getAppEventType();
    }

    @Override
    public void setSessionId(String sessionId) {
        DriverPreferences.getEditor().setAppEventType(sessionId);
    }
}
