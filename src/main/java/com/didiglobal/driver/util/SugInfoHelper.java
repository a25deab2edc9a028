/*
 * Singleton that converts a suggestion POI into a LocationInfo2 and fills a SugDriverInfo from the
 * DriverPreferences, SessionStatsWrapper and SessionInfo singletons.
 */
package com.didiglobal.driver.util;

import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didichuxing.driver.model.LocationInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

public class SugInfoHelper {
    private SugInfoHelper() {}

    /**
     * InstanceHolder is initialized on first use, so the single instance is created lazily, and
     * JVM class initialization makes that creation thread-safe.
     */
    public static SugInfoHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Copies name, subtitle, coordinates, address and index field by field; a null POI gives null
     * and not an empty location.
     */
    public LocationInfo2 convertPoi(POI currentAddress) {
        if(currentAddress == null){
            return null;
        }
        LocationInfo2 locationInfo = new LocationInfo2();
        locationInfo.setTitle(currentAddress.displayName);
        locationInfo.setSubtitle(currentAddress.subtitle);
        locationInfo.setLatitude(currentAddress.lat);
        locationInfo.setAddress(currentAddress.address);
        locationInfo.setLongitude(currentAddress.lng);
        locationInfo.setIndex(currentAddress.index);
        return locationInfo;
    }

    private static class InstanceHolder{
        private static SugInfoHelper INSTANCE = new SugInfoHelper();
    }

    /**
     * Token and phone come from DriverPreferences, priority from SessionStatsWrapper, and status
     * is the foreground watcher's status turned into a string by String.valueOf; the phoneNumber
     * argument is not read.
     */
    public SugDriverInfo buildSugDriverInfo(String phoneNumber){
        SugDriverInfo driverInfo = new SugDriverInfo();
        driverInfo.token =  DriverPreferences.getInstance().getUserToken();
        driverInfo.phone =  DriverPreferences.getInstance().getDriverPhone();
        driverInfo.priority = SessionStatsWrapper.getInstance().getPriority();
        driverInfo.status = String.valueOf(SessionInfo.getInstance().getForegroundWatcher().status);

        return driverInfo;
    }
}
