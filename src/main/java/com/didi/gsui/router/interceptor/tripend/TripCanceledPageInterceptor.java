/*
 * Router handler for the trip-cancelled route. It first finishes the top Flutter activity if that
 * activity was opened on "/cancel_reason_page". Unless the query flags mark the order as excluded,
 * it then has ActivityLauncherProxy launch from the running FragmentActivity. Finally it opens
 * "/trip_cancelled_page" with the parsed query parameters. Closing comes before opening, so the
 * reason page is not left underneath.
 */
package com.didi.gsui.router.interceptor.tripend;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.flutter.nacho.Nacho;
import com.didi.flutter.nacho.NachoFlutterActivity;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;
import com.didiglobal.service_api.proxy.ActivityLauncherProxy;

import java.util.HashMap;

public class TripCanceledPageInterceptor implements IRouterHandler {

    @Override
    public void handle(Request request, Result result) {
        HashMap<String, Object> params = parseQueryParams(request.e().toString());
        Context context = request.d();
        // The top activity comes from Nacho's activity controller, and only a NachoFlutterActivity
        // has an initial route to check.
        Activity pageActivity = Nacho.get().getActivityController().getTopActivity();
        // 关闭取消原因页面
        if (pageActivity != null
                && !pageActivity.isFinishing()
                && pageActivity instanceof NachoFlutterActivity) {
            String initialRoute = ((NachoFlutterActivity) pageActivity).getInitialRoute();
            if ("/cancel_reason_page".equals(initialRoute)) {
                pageActivity.finish();
            }
        }
        // 拼单且非最后一单，或流单最后一单时不处理
        if (("1".equals(params.get("isCarpool")) && "0".equals(params.get("lastCarpoolOrder")))
            || "1".equals(params.get("lastSerialOrder"))) {
            // 什么都不做
        } else {
            Activity activity = RawActivity.getRunningActivity();
            if (activity != null && activity instanceof FragmentActivity) {
                ActivityLauncherProxy.getInstance().launch((FragmentActivity) activity, true, false);
            }
        }
        // The cancelled page opens in every case, whichever branch ran above.
        PageOpenerWrapper.getInstance()
                .openPageWithParams(context, "/trip_cancelled_page", params);

    }

    /**
     * Same extraction as in the cancel-reason handler: the text after the first '?' up to the next
     * '?', or null.
     */
    private static String extractQuery(String url) {
        if (url == null || url.length() <= 0) {
            return null;
        }
        String[] urlSplit = url.trim().split("[?]");
        if (urlSplit.length > 1 && urlSplit[1] != null) {
            return urlSplit[1];
        }
        return null;
    }

    /**
     * Query pairs with no value are dropped, a repeated key keeps its last value, and values are
     * not decoded.
     */
    public static HashMap<String, Object> parseQueryParams(String url) {

        HashMap<String, Object> params = new HashMap<>();
        String queryString = extractQuery(url);
        if (queryString == null) {
            return params;
        }
        String[] paramArr = queryString.split("[&]");
        for (String param : paramArr) {
            String[] paramSplit = param.split("[=]");
            if (paramSplit.length > 1) {
                params.put(paramSplit[0], paramSplit[1]);
            }
        }
        return params;
    }


}
