/*
 * Contract for talking to Flutter: sending a route event with its parameters, and invoking methods
 * whose answers come back through a MethodChannel.Result.
 */
package com.didiglobal.biz_flutter;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public interface FlutterChannel {

    void sendEvent(Context context, String route, HashMap<String, Object> parameters);

    void invokeMethod(Map<String, ?> parameters, MethodChannel.Result result);

    void invokeMethodWithResult(Map<String, ?> parameters, MethodChannel.Result result);
}
