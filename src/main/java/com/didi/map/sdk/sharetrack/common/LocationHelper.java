/*
 * Starts and stops location updates for a listener through the location SDK's LocationManager
 * singleton. It also converts SDK locations into the MapLocation type the map rendering uses.
 * Starting removes the listener before requesting again, so a repeated call replaces the earlier
 * registration with the new interval mode. The conversion copies provider, source, speed, bearing,
 * coordinates and altitude. It truncates accuracy to an int and divides the time by 1000, so 12345
 * becomes 12. Both start and stop do nothing if getInstance returns null.
 */
package com.didi.map.sdk.sharetrack.common;

import android.content.Context;

import com.didi.common.map.model.MapLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager;

public class LocationHelper {

    /**
     * 开始定位
     */
    public static void startLocationUpdates(Context context, DIDILocationUpdateOption.IntervalMode mode, LocationListener listener){
        LocationManager locationNetworkService
                = LocationManager.getInstance(context);
        if(locationNetworkService != null){
            DIDILocationUpdateOption locationOption = locationNetworkService.createUpdateOption();
            locationOption.setModuleKey("com.didi.share.track");
            locationOption.setInterval(mode);

            locationNetworkService.setCoordinateType(0);

            locationNetworkService.removeLocationUpdates(listener);
            locationNetworkService.requestLocationUpdates(listener, locationOption);
        }
    }

    /**
     * 关闭定位
     */
    public static void stopLocationUpdates(Context context, LocationListener listener){
        LocationManager locationNetworkService
                = LocationManager.getInstance(context);
        if(locationNetworkService != null){
            locationNetworkService.removeLocationUpdates(listener);
        }
    }

    /**
     * 转化为渲染能使用的定位类
     */
    public static MapLocation convertLocation(DIDILocation location) {
        if (location == null) {
            return null;
        }
        MapLocation loc = new MapLocation();
        loc.provider = location.getProvider();
        loc.source = location.getSource();
        loc.accuracy = (int)location.getAccuracy();
        loc.speed = location.getSpeed();
        loc.bearing = location.getBearing();
        loc.latitude = location.getLatitude();
        loc.longitude = location.getLongitude();
        loc.altitude = location.getAltitude();
        loc.time = location.getTime() / 1000;
        return loc;
    }

}
