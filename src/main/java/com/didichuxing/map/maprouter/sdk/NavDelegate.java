/*
 * Abstract base for navigation callbacks. Every method has an empty body or returns a fixed
 * default, so a subclass overrides only what it needs. Defaults are: not offline, voice on, not
 * running, not searching, nav mode 0, elapsed time 0, and null for every object.
 * startNavigationFromInfo is the only method with logic: it copies a RouteRequest into a
 * MapSettingNavInfo and delegates to startNav.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;

import java.util.List;

/**
 * 导航回调代理类
 */
public abstract class NavDelegate {

    public void onNavStart() {
    }

    public void onNavStop() {
    }

    /**
     * 是否离线导航
     *
     * @return true-是，false-否
     */
    public boolean isOffline() {
        return false;
    }

    public void onNavReset() {
    }

    /**
     * Unless overridden, callers get null here, not an empty list.
     */
    public List<RoutePoint> getBusinessList() {
        return null;
    }

    /**
     * Map 侧底部动作条引导信息更新
     */
    public void onNavUpdate(int icon, int length) {
    }

    /**
     * 是否开启语音播报
     */
    public boolean isVoiceEnabled() {
        return true;
    }

    public void onNavEvent(BluetoothPermissionListener event) {
    }

    /**
     * 获取地点类数据
     */
    public NamedPoint getNavDataProvider() {
        return null;
    }

    /**
     * 更新导航引导策略
     */
    public void onNavPolicyChanged(PointSnapshot policy) {
    }

    /**
     * 处理push推送数据
     */
    public void onPushMessage(String type, String data) {
    }

    public int getNavMode() {
        return 0;
    }

    public void onDialogAction(String actionName, String strData) {
    }


    public OrderInfo getOrderInfo() {
        return null;
    }

    public FragmentActivity getHostActivity() {
        return null;
    }

    public boolean isNavRunning() {
        return false;
    }

    public Intent getNavIntent() {
        return null;
    }

    public NavStatusManager.NavStatus getNavStatus() {
        return null;
    }

    public NamedPoint getNavInfo() {
        return null;
    }

    public PointSnapshot getNavPolicy() {
        return null;
    }

    /** The route options of the share-track upload on the way to the pickup, none by default. */
    public RouteParams getPickupNaviOptions() {
        return null;
    }

    /** The route options of the share-track upload otherwise, none by default. */
    public RouteParams getDefaultNaviOptions() {
        return null;
    }

    public boolean isRouteSearching() {
        return false;
    }

    /**
     * Returns false unless overridden, so startNavigationFromInfo also reports false by default.
     */
    public boolean startNav( MapSettingNavInfo data) {
        return false;
    }

    /**
     * 由RouteRequest组装MapSettingNavInfo后调用startNav
     */
    public boolean startNavigationFromInfo(RouteRequest request) {
        // A null request returns false without calling startNav.
        if (request == null) {
            return false;
        }
        // Only latitude, longitude, title and description are copied; other fields of the info
        // keep their defaults.
        MapSettingNavInfo list = new MapSettingNavInfo();
        list.latitude = request.getLatitude();
        list.longitude = request.getLongitude();
        list.title = request.getTitle();
        list.description = request.getDescription();
        return startNav(list);
    }

    public long getElapsedTime() {
        return 0L;
    }

}
