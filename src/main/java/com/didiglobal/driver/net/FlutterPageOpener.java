/*
 * launchUrl logs the request to file and opens the named page through PageOpenerWrapper, passing
 * the date as its only argument. showPage hands the activity to GlobalNavigator.
 */
package com.didiglobal.driver.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.global.GlobalNavigator;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.services.NavigationService;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;

import java.util.HashMap;

@AutoRegister
public class FlutterPageOpener implements NavigationService {

    @Override
    public void launchUrl(Context context, String date, String page) {
        DriverLogger.getInstance().logFile("Web==openFlutterPage-->" + "selectDate = " + date + " page= " + page);
        HashMap<String, Object> arguments = new HashMap<>();
        // A null or empty date is sent as an empty string, so the page always receives a
        // select_date key.
        arguments.put("select_date", TextUtils.isEmpty(date) ? "" : date);
        PageOpenerWrapper.getInstance().openPageWithParams(context, page, arguments);
    }

    @Override
    public void showPage(Activity activity) {
        GlobalNavigator.getInstance().showPage(activity);
    }
}
