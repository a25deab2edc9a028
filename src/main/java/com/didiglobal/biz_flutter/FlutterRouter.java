/*
 * Opens Flutter pages through the Nacho router for the PageOpener service. A null context is
 * replaced by the application instance. A null parameter map selects the router overload without
 * parameters, which makes openPage the same as openPageWithParams called with null.
 */
package com.didiglobal.biz_flutter;

import android.content.Context;

import com.didi.flutter.nacho.Nacho;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.PageOpener;

import java.util.HashMap;

@AutoRegister
public final class FlutterRouter implements PageOpener {

    @Override
    public void openPage(final Context context, final String route) {
        openPageWithParams(context, route, null);
    }

    @Override
    public void openPageWithParams(final Context context, final String route, final HashMap<String, Object> parameters) {
        if (parameters == null) {
            Nacho.router().open(context == null ? DriverApplication.getInstance() : context, route);
        } else {
            Nacho.router().open(context == null ? DriverApplication.getInstance() : context, route, parameters);
        }

    }
}
