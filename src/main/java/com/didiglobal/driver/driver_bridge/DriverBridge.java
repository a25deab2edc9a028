/*
 * Contract for supplying route, version, title, scheme, host, entry, page, label and extra values,
 * and for answering open, close and update calls that carry a parameter map and a Flutter
 * MethodChannel.Result.
 */
package com.didiglobal.driver.driver_bridge;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public interface DriverBridge {
    String getRoute();

    int getVersionCode();

    String getTitle();

    String getScheme();

    String getHost();

    String getEntryName();

    String getPageName();

    String getLabel();

    Map<String, Object> getExtras();

    void handleOpen(Map<String, ? extends Object> params, MethodChannel.Result result);

    void handleClose(Map<String, ? extends Object> params, MethodChannel.Result result);

    void handleUpdate(Map<String, ? extends Object> params, MethodChannel.Result result);
}
