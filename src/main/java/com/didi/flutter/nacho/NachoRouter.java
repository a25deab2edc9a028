/*
 * Contract for opening a page by router name, with or without params, and for registering
 * launchers.
 */
package com.didi.flutter.nacho;

import android.content.Context;

import java.util.HashMap;

public interface NachoRouter {

    boolean start(Context context, String routerName, HashMap<String, Object> params);

    boolean start(Context context, String routerName);

    NachoRouter configure(BaseLauncher configurable);


}
