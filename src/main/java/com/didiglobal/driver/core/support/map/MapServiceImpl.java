/*
 * Implements MapNavigator by forwarding each call to DMapNavi or NavManager. setPadding applies
 * its argument as a country code, showMarker and showInfo start navigation, and showPanel opens
 * navigation settings. setMargins throttles memory release on the shared map view when a monitor
 * reports delay.
 */
package com.didiglobal.driver.core.support.map;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didiglobal.driver.biz.map.MapViewHolder;
import com.didiglobal.service_api.proxy.MapNavigator;

@AutoRegister
public class MapServiceImpl implements MapNavigator {

    /**
     * Wall-clock time in ms of the last onLowMemory call. It starts at zero, so the first
     * qualifying report passes the interval check.
     */
    private long lastLowMemoryTime = 0;

    @Override
    public void setPadding(int paddingRight) {
        DMapNavi.applyCountryCode(paddingRight);
    }

    @Override
    public void showMarker(FragmentActivity activity, LatLng latLng, String des, String name) {
        DMapNavi.startOutNav(activity, latLng, des, name);
    }

    @Override
    public void showInfo(FragmentActivity activity, MarkerInfo markerInfo) {
        // A null markerInfo does nothing. Otherwise the title becomes the destination text and the
        // subtitle the destination name.
        if (markerInfo != null) {
            DMapNavi.startOutNav(activity,
                    new LatLng(markerInfo.latitude, markerInfo.longitude),
                    markerInfo.title,
                    markerInfo.subtitle);
        }
    }

    @Override
    public void showPanel(FragmentActivity context) {
        NavManager.openNavSetting(context);
    }

    @Override
    public void setMargins(boolean isApmStatusMonitorOn, int delay,
                           int monitorTime, int monitorFreq) {
        DriverLogger.getInstance().logFile("apmStatusLoop",
                "onMapCountWarn - " + isApmStatusMonitorOn + " " + delay + " " + monitorTime);
        // 非调试包，delay大于阈值，且距上次处理超过间隔
        boolean releaseBuild = !DriverApplication.getInstance().isDebugBuild();
        // A monitorTime of zero or less disables the check. For example, monitorTime 500 with
        // delay 800 counts as over, while delay 500 does not.
        boolean delayOver = monitorTime > 0 && delay > monitorTime;
        // monitorFreq is the minimum gap in ms between releases, and zero or less disables them.
        // With a last release at t=10000 and monitorFreq 60000, the next one needs a time after
        // 70000.
        boolean timeOver = monitorFreq > 0 && System.currentTimeMillis() - lastLowMemoryTime > monitorFreq;
        if (delayOver && timeOver && releaseBuild) {
            DriverLogger.getInstance().logFile("apmStatusLoop", "invoke map onLowMemory");
            MapRouterView mapRouterView = MapViewHolder.getInstance().getMapView();
            if (null != mapRouterView) {
                mapRouterView.onLowMemory();
            }
            // The timestamp is updated even when there is no map view, so the interval still
            // throttles the next attempt.
            lastLowMemoryTime = System.currentTimeMillis();
        }
    }
}
