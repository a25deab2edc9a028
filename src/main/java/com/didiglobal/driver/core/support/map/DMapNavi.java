/*
 * Starts navigation to a destination from an activity, and pushes the country code and device
 * model into DriverInfoProvider. The two shorter startOutNav overloads fill in an empty
 * destination name and automatic start, then call the five-argument version. That version checks
 * the activity and reports the navigation type and start to NaviNotifier. It then validates the
 * current location and the target. If the target is farther than the configured limit, it hands a
 * MapSettingNavInfo to NavManager; otherwise it reports failure and announces by voice and toast
 * that the destination is near.
 */
package com.didiglobal.driver.core.support.map;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.map.maprouter.sdk.navi.NaviNotifier;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didichuxing.map.maprouter.sdk.navi.NavUtils;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.util.ToastUtils;

public class DMapNavi {

    /**
     * Same as the four-argument form with an empty destination name, so the saved navigation
     * setting is used later on.
     */
    public static void startOutNav(FragmentActivity activity, LatLng target, String des) {
        startOutNav(activity, target, des, "");
    }

    /**
     * Always asks for automatic start, which also turns the navigation voice on.
     */
    public static void startOutNav(FragmentActivity activity, LatLng target, String des, String destNameInfo) {
        startOutNav(activity, target, des, true, destNameInfo);
    }



    /**
     * 调用外部导航
     */
    public static void startOutNav(FragmentActivity activity, LatLng target, String des, boolean autoStartNavi, String destName) {
        // The current location is read before the activity check, but it is only used once the
        // activity is known to be non-null.
        LatLng start = LocationProvider.getInstance().getLatLng();

        if (activity == null) {
            DriverLogger.getInstance().logFile2("DMapNavi:startOutNav->activity is null");
            return;
        }

        // NaviNotifier gets the type and start after the activity check but before coordinate
        // validation. An invalid start or target then returns without any further notifier call.
        NaviNotifier.getInstance().setNavType(autoStartNavi ? 3 : 4);
        NaviNotifier.getInstance().notifyStart();

        if (start == null || target == null
                || !CoordinateUtils.isValidCoordinate(start.latitude, start.longitude)
                || !CoordinateUtils.isValidCoordinate(target.latitude, target.longitude)) {
            DriverLogger.getInstance().logFile2("DMapNavi:startOutNav->LatLng is error");
            return;
        }

        // The near branch is taken when the distance is at or below the limit, since the check is
        // a strict greater-than.
        if (isBeyondNavRange(start, target)) {// 近距离判断
            NavManager.setNavSettingFlag(activity.getApplicationContext(), true);
            DriverInfoProvider.setUserId(SessionInfo.getInstance().getUserId());
            MapSettingNavInfo navInfo = new MapSettingNavInfo();
            // A non-empty destName replaces the stored navigation setting. Null or empty,
            // including the "" passed by the three-argument overload, falls back to NavManager's
            // saved value.
            navInfo.navSetting = TextUtils.isEmpty(destName) ? NavManager.getNavSetting(activity.getApplicationContext()) : destName;
            navInfo.destination = des == null ? "" : des;
            navInfo.latitude = target.latitude;
            navInfo.longitude = target.longitude;
            navInfo.checkStartOff = false;
            navInfo.startOffPlus = false;
            navInfo.showPlanList = true;
            navInfo.navVoiceOn = autoStartNavi;
            navInfo.autoStartNavi = autoStartNavi;
            if (activity.getIntent() != null) {
                activity.getIntent().getBooleanExtra("nav_check_start_off", false);
                activity.getIntent().removeExtra("nav_check_start_off");
            }

            NavManager.startNavFromSettings(activity, navInfo, new NavUtils.NavCallback() {
                @Override
                public void onNavStart() {

                }

                @Override
                public void onNavResult(boolean success) {
                    // Only a failed result gives feedback. Success and onNavStart do nothing here.
                    if (!success) {
                        ToastUtils.showInfo(R.string.tips_navigation_not_found);
                    }
                }
            });
        } else {
            // The failure report carries an empty string and the start coordinates. The same
            // near-destination text is both spoken and shown.
            NaviNotifier.getInstance().notifyFail("", start.latitude, start.longitude);
            String text = TextUtil.getStringFrom(activity, R.string.driver_sdk_dest_in_near);
            TtsManager.speak(text);
            ToastUtils.showInfo(R.string.driver_sdk_dest_in_near);
        }
    }

    private static boolean isBeyondNavRange(LatLng start, LatLng end) {
        // Each point is passed longitude first. The result is compared against
        // ApolloUtils.getNavLimitDistance in the same units it returns.
        double distance = DIDILocation.distanceBetween(start.longitude, start.latitude, end.longitude, end.latitude);
        return distance > ApolloUtils.getNavLimitDistance();
    }

    /**
     * Sets the country code and refreshes the device model in DriverInfoProvider. The log line
     * records the device model rather than the code.
     */
    public static void applyCountryCode(int countryCode) {
        DriverInfoProvider.setCountryCode(countryCode);
        String deviceModel = DeviceInfo2.getInstance().getDeviceModel();
        DriverInfoProvider.setDeviceModel(deviceModel);
        DriverLogger.getInstance().logFile2("map setCountryCode : " + deviceModel);
    }
}
