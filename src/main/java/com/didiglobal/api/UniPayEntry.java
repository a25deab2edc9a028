/*
 * Application delegate marked for auto-registration; on create it runs the base setup first and
 * only then has ComponentRegistry load its configuration.
 */
package com.didiglobal.api;

import com.didichuxing.driver.sdk.AppContext;

import org.json.JSONException;

@com.didichuxing.foundation.services.annotation.AutoRegister
public final class UniPayEntry extends com.didichuxing.driver.sdk.ApplicationDelegate {

    @Override
    public void onCreate(AppContext context) throws JSONException {
        super.onCreate(context);
        ComponentRegistry.INSTANCE.loadConfig();
    }
}
