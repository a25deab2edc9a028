/*
 * Handles requests from the Flutter method channel: it closes the current activity or opens a page
 * through the global router with the call's arguments.
 */
package com.didi.flutter.nacho;

import android.app.Activity;
import android.text.TextUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class NachoChannelHandler {

    public void finishActivity(Activity activity) {
        if (activity instanceof NachoFlutterActivity) {
            activity.finish();
            return;
        }
        // Other host activities close only when the config does not ask to keep them, while
        // NachoFlutterActivity instances always close.
        if (!Nacho.getConfig().keepHostActivity() && activity != null) {
            activity.finish();
        }
    }

    /**
     * Opens the page named by the "_nacho_url" argument, passing all call arguments as params.
     */
    public void handleOpenPage(Activity activity, MethodCall methodCall, MethodChannel.Result result) {
        String url = (String) methodCall.argument("_nacho_url");
        if (TextUtils.isEmpty(url) || activity == null) {
            result.success(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Arguments that are not a HashMap are ignored, leaving params empty; the _nacho_url entry
        // stays in the map passed on.
        if(methodCall.arguments instanceof HashMap) {
            params.putAll((Map) methodCall.arguments);
        }
        NachoRouter router = Nacho.getRouter();
        router.start(activity, url, params);
        result.success(true);
    }
}
