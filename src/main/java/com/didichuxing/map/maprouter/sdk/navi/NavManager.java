package com.didichuxing.map.maprouter.sdk.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.util.DLog;
import com.didi.map.common.VoiceTracker;
import com.didi.map.common.EventTracker;
import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.volume.VolumeMonitor;
import com.didi.map.nav.list.NavListPanel;
import com.didi.map.nav.list.callback.DefaultItemCallback;
import com.didi.map.nav.setting.NavSettingActivity;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.maprouter.MapNavModel;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 提供给外部应用的一些启动、状态控制参数
 *
 */
public class NavManager {

    public static void openNavSetting(Activity activity){

        // The full settings screen is shown only when the driver's nav model is HMap_NullNav and
        // the Apollo switch is on; every other case gets the simple screen.
        if((DriverInfoManager.getInstance().getNavModel() == MapNavModel.HMap_NullNav)
            && ApolloUtils.isHmsNavSettingEnabled()){
            NavSettingActivity.start(activity,false,true);
        }else {
            NavSettingActivity.startSimple(activity);
        }
    }

    public static String getNavSetting(Context mContext) {
        // Starts as an empty string, so callers get a non-null value when no settings object is
        // available.
        String navPath = "";
        AppSettings setting = MapSettingManager.get(mContext);
        if (setting != null) {
            navPath = setting.getNavPath();
        }
        return navPath;
    }

    public static void setNavSettingFlag(Context mContext, boolean flag) {

        AppSettings setting = MapSettingManager.get(mContext);
        if (setting != null) {
            setting.setNavFlag(flag);
        }
    }

    public static boolean isNavSettingEnabled(Context mContext) {

        AppSettings setting = MapSettingManager.get(mContext);
        if (setting != null) {
            return setting.isNavSettingOn();
        }
        // Reports the setting as off when MapSettingManager returns no settings object.
        return false;
    }

    public static void setVoiceEnabled(Context context, boolean isEnabled) {
        applyVoiceSetting(context, isEnabled, false);
    }

    /**
     * @param isExternal 是否来自外部调用，为true时上报语音开关埋点
     */
    public static void applyVoiceSetting(Context context, boolean isEnabled, boolean isExternal) {

        MapSettingManager.get(context).setVoiceEnabled(isEnabled);

        // Tracking needs both the external flag and the Apollo flag; setVoiceEnabled always passes
        // false, so it never tracks.
        if (isExternal && ApolloFlags.isOldTtsShielded()) {
            //埋点
            int volumePercent = new VolumeMonitor(context).getVolumePercent();
            VoiceTracker.trackVoiceSwitch(3, isEnabled, volumePercent);
            DLog.d("NavManager", "Track nav voice open from external.");
        }
    }

    public static void openNavUri(Context mContext, RouteRequest navOption) {
        if(mContext == null || navOption == null){
            return;
        }
        String uri = "mapnav://nav.example/navigation" + "?lat=" + navOption.getLatitude() + "&lon=" + navOption.getLongitude() +
                "&query=" + navOption.getTitle();
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is required because dispatchNavPath passes an application context, and starting
        // an activity from a non-Activity context needs this flag.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    public static void startNavFromSettings(final FragmentActivity activity, MapSettingNavInfo info,
                                  final NavUtils.NavCallback navCallback) {
        if (info == null) {
            RouterUtils.logDebugFormat("NavManager", "startNav param error");
            return;
        }
        // Copies the settings fields into a RouteRequest; mustShowList is passed on as
        // isMustShowListCard.
        RouteRequest request = new RouteRequest(info.latitude, info.longitude)
            .setTitle(info.title).setShowRoute(info.showRoute)
            .setPendingIntent(info.pendingIntent)
            .setDescription(info.description);

        startNav(activity, request, info.mustShowList, navCallback);
    }

    public static void startNav(final FragmentActivity activity, final RouteRequest request,
                                boolean isMustShowListCard, final NavUtils.NavCallback navCallback) {
        if (request == null) {
            RouterUtils.logDebugFormat("NavManager", "startNav param error");
            return;
        }

        // The panel cannot be cancelled, shows immediately and hides the remember option;
        // isMustShowListCard sets both force-select and in-navigation.
        new NavListPanel.Builder(activity)
                .setCancelable(false)
                .setForceSelect(isMustShowListCard)
                .setInNavigation(isMustShowListCard)
                .setImmediate(true)
                .setShowRemember(false)
                .setListener(new DefaultItemCallback() {
                    @Override
                    public void onItemSelected(BaseNavItem item) {
                        String navPath = item.getPkgName();
                        dispatchNavPath(activity, navPath, request, navCallback);
                    }
                })
                .show();
    }

    private static void dispatchNavPath(Activity mContext, String navPath,
                                        RouteRequest navOption, NavUtils.NavCallback navCallback) {
        // An item with an empty package name does nothing, so the callback is not invoked.
        if (TextUtils.isEmpty(navPath)) {
            RouterUtils.logDebugFormat("NavManager", "startNavV2 navPath is Null Return");
            return;
        }
        if ("local".equals(navPath)) {
            openNavUri(mContext.getApplicationContext(), navOption);
        } else if ("local_google".equals(navPath)) {

            // For "local_google" nothing is launched here; with a null callback this branch
            // neither notifies nor traces.
            if (navCallback != null) {
                RouterUtils.logDebugFormat("NavManager", "startNavV2 calback");
                navCallback.onNavStart();
                NavUtils.doTraceNavClick(navOption, "", null);
            }
        } else {
            // Yandex is notified before the app launch, along with whether the route should be
            // shown.
            if ("ru.yandex.yandexnavi".equals(navPath)) {
                NaviNotifier.getInstance().onYandexNavStart(mContext, navOption.isShowRoute());
            }
            boolean result = NavUtils.openNavApp(mContext, navOption,
                    null, navPath);

            // A failed launch sends a tracking event carrying the driver id; the callback still
            // receives the result whether it is true or false.
            if (!result) {
                EventTracker.create("")
                        .add("driver_id", DriverInfoManager.getInstance().getDriverId()).send();
            }

            RouterUtils.logDebugFormat("NavManager", "startNavV2 third");

            if (navCallback != null) {
                navCallback.onNavResult(result);
            }
        }
    }
}
