/*
 * Lazily builds and caches five locator icons as static BitmapDescriptors. Each PNG is loaded from
 * assets, adapted with MapUtil.adaptFromXhResource and wrapped with
 * BitmapDescriptorFactory.fromBitmap. getLocatorIcon picks one of four day/night and tilted/flat
 * variants; getGrayLocatorIcon returns a separate gray icon.
 */
package com.fenrano.navigation.utils;

import android.content.Context;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

public class LocatorIcons {

    private static BitmapDescriptor dayLocatorIcon = null;
    private static BitmapDescriptor dayTiltLocatorIcon = null;
    private static BitmapDescriptor nightLocatorIcon = null;
    private static BitmapDescriptor nightTiltLocatorIcon = null;
    private static BitmapDescriptor grayLocatorIcon = null;

    /**
     * Night is checked first: night and tilt give the night-tilt icon, night alone the night icon,
     * tilt alone the day-tilt icon, and neither the day icon. appContext is used only when an icon
     * is first built; later calls return the cached object whatever context is passed.
     */
    public static BitmapDescriptor getLocatorIcon(Context appContext, boolean isTilt, boolean isNight) {
        if (isNight && isTilt) {
            // A cached icon is never cleared, so it lasts as long as the class stays loaded.
            if (nightTiltLocatorIcon == null) {
                nightTiltLocatorIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(BitmapUtils.loadAssetBitmap(appContext,
                        "locator/hawaii_locator_1019_night_tilt.png")));
            }
            return nightTiltLocatorIcon;
        }

        if (isNight) {
            if (nightLocatorIcon == null) {
                nightLocatorIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(BitmapUtils.loadAssetBitmap(appContext,
                        "locator/hawaii_locator_1019_night.png")));
            }
            return nightLocatorIcon;
        }

        if (isTilt) {
            if (dayTiltLocatorIcon == null) {
                dayTiltLocatorIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(BitmapUtils.loadAssetBitmap(appContext,
                        "locator/hawaii_locator_1019_day_tilt.png")));
            }
            return dayTiltLocatorIcon;
        }
        if (dayLocatorIcon == null) {
            dayLocatorIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(BitmapUtils.loadAssetBitmap(appContext,
                    "locator/hawaii_locator_1019_day.png")));
        }
        return dayLocatorIcon;
    }

    public static BitmapDescriptor getGrayLocatorIcon(Context appContext) {
        if (grayLocatorIcon == null) {
            grayLocatorIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(BitmapUtils.loadAssetBitmap(appContext,
                    "locator/hawaii_locator_1019_gray.png")));
        }

        return grayLocatorIcon;
    }
}
