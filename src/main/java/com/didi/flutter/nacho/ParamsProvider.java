/*
 * Supplies a map of params computed for a given context.
 */
package com.didi.flutter.nacho;

import android.content.Context;

import java.util.Map;

public interface ParamsProvider {

    Map<String, Object> getParams(Context context);
}
