/*
 * Acts as a BusinessListener that turns destination requests into navigation launches for the
 * current order. The business layer supplies the host delegate, the order data and the lifecycle
 * listener through the callbacks, and these must arrive before a request can succeed.
 * tryRequestRoute and checkRouteRequest validate the input and build a RouteRequest. Either the
 * built-in item is chosen directly, or a NavListPanel is shown and the chosen item is handled by
 * onNavPathChosen. onNavPathChosen rejects destinations that are too close, records the chosen
 * path in xData's extra info, and either hands off to local navigation or opens an external app.
 * onRouteError later reads that extra info to decide how to react.
 */
package com.didichuxing.map.maprouter.sdk.navi;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.util.DLog;
import com.didi.map.common.apollo.NavReplaceApollo;
import com.didi.map.global.component.driveromega.loading.ReporterManager;
import com.didi.map.nav.list.NavListPanel;
import com.didi.map.nav.list.callback.DefaultItemCallback;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.utils.MapUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.business.Business;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessListener;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.util.SettingHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

/**
 * 实现唤起三方导航功能，作为business的桥梁
 */
public class NaviDispatcher implements BusinessListener {
    private static final String TAG = "NaviDispatchV2";
    /**
     * 抢单卡是否可见,抢单卡可见时，不自动开启第三方导航
     */
    private boolean broadOrderCardShowing = false;
    private Context context;
    private IMapRouterContract.IViewInternal view;
    private NavDelegate host;
    /**
     * 第三方导航app选择界面
     */
    private NavListPanel navComponent;

    private MapLifecycle navListener;

    /**
     * 订单信息
     */
    private OrderInfo orderInfo;
    /**
     * Shared route params for the order. onNavPathChosen writes the chosen path code into its
     * extra info, and onRouteError reads it back.
     */
    private RouteParams xData;

    /**
     * 本地导航服务提供者
     */
    private Business localNavProvider;

    public NaviDispatcher(IMapRouterContract.IViewInternal view, Business provider) {
        this.view = view;
        this.localNavProvider = provider;
        // Holds the application context until onOrderCancel clears it.
        this.context = view.getApplicationContext();
    }

    @Override
    public void onBusinessChanged(NavDelegate delegate) {
        host = delegate;
    }

    @Override
    public void setAutoZoom(boolean autoZoom) {
        // The flag passed here is stored as the card-visible state, and it blocks only automatic
        // requests.
        broadOrderCardShowing = autoZoom;
    }

    @Override
    public void onViewAttached(MapLifecycle listener) {
        navListener = listener;
    }

    @Override
    public boolean tryRequestRoute(boolean isAutoRequest, boolean isShowSetByOpenApi, NamedPoint dest, String name, int level) {
        // Automatic requests need the auto-switch setting on and the card hidden; manual requests
        // skip both checks.
        if (isAutoRequest) {
            boolean isNavAppOpen = SettingHelper.SettingFactory.createSettings(context).isAutoSwitchOn();
            if (!isNavAppOpen) {
                RouterUtils.logDebugFormat(TAG, "auto start nav noOpen return");
                return false;
            }
            if (broadOrderCardShowing) {
                RouterUtils.logDebugFormat(TAG, "auto start nav return false : broadOrderCard is showing");
                return false;
            }
        }

        // host is set only by onBusinessChanged, so every request fails until that callback has
        // run.
        if (dest == null || host == null || context == null) {
            RouterUtils.logDebugFormat(TAG, " startNav return param err");
            return false;
        }

        RouterUtils.logDebugFormat(TAG, "start nav  isAuto = " + isAutoRequest + " isMultiRoute = " + isShowSetByOpenApi);

        if (dest.position == null) {
            RouterUtils.logDebugFormat(TAG, "the LatLng is null and return");
            return false;
        }

        // Prefers the host's activity and falls back to the view's owner activity.
        Activity activity = host.getHostActivity();
        if (activity == null) {
            activity = view.getOwnerActivity();
        }
        if (activity == null) {
            RouterUtils.logDebugFormat(TAG, "activity is null");
            return false;
        }
        RouteRequest request = buildNavOption(isAutoRequest, dest, name);

        // Returns true when a panel is shown or the built-in item is chosen, and false when a
        // panel is already showing.
        return startNavigation(activity, request, isShowSetByOpenApi, level);
    }

    @Override
    public boolean checkRouteRequest(Activity activity, NamedPoint dest, boolean isShowSetByOpenApi, int level) {

        if (dest == null || host == null || context == null) {
            RouterUtils.logDebugFormat(TAG, " startThirdNav return param err");
            return false;
        }

        RouterUtils.logDebugFormat(TAG, "startThirdNav");

        if (dest.position == null) {
            RouterUtils.logDebugFormat(TAG, "the LatLng is null and return");
            return false;
        }

        // Passing false for isAuto means showRoute is false, so the path is later tagged "click".
        RouteRequest request = buildNavOption(false, dest, "");

        // A manual check shows a forced, non-cancellable panel that opens immediately.
        return startNavComponent(activity, request, isShowSetByOpenApi, true, true, level);
    }

    @Override
    public void onOrderChanged(OrderInfo orderInfo, RouteParams xData) {
        this.orderInfo = orderInfo;
        this.xData = xData;
    }

    /**
     * 动态切换导航Destination
     */
    @Override
    public void onRouteError(NamedPoint dest, String name, int reason) {

        if (dest == null || host == null) {
            RouterUtils.logDebugFormat(TAG, " modifyNavDest return param err");
            return;
        }

        RouterUtils.logDebugFormat(TAG, "modifyNavDest dest: " + dest.toString());

        if (dest.position == null) {
            RouterUtils.logDebugFormat(TAG, "modifyNavDest the LatLng is null and return");
            return;
        }
        if (context == null) {
            RouterUtils.logDebugFormat(TAG, "modifyNavDest the mContext is null and return");
            return;
        }
        if (xData == null) {
            RouterUtils.logDebugFormat(TAG, "modifyNavDest mXData is null and return");
            return;
        }

        // Possible values come from onNavPathChosen: "6", "16" or "0" for local_google, the item's
        // nav type otherwise, and "999" after a nearby rejection.
        String navPath = xData.getExtraInfo();

        // For example, "0" while navigation is running returns at once. "0" with navigation
        // stopped falls through to the last branch, only logs, and then returns at the plugin
        // check. "3" and "4" bring the app back via AutoBackController.
        if ("0".equals(navPath) && host.isNavRunning()) {
            return;
        } else if ("3".equals(navPath)) {
            if (context != null) {
                AutoBackController.backToSelf(context, false);
                RouterUtils.logDebugFormat(TAG, "modifyNavDest back to self yandex map");
            }
            return;
        } else if ("4".equals(navPath)) {
            if (context != null) {
                AutoBackController.backToSelf(context, false);
                RouterUtils.logDebugFormat(TAG, "modifyNavDest back to self yandex nav");
            }
            return;
        }

        String plugin = null;
        if ("1".equals(navPath)) {
            plugin = "";
        } else if ("2".equals(navPath)) {
            plugin = "";
        } else if ("5".equals(navPath)) {
            plugin = "";
        } else if ("9".equals(navPath)) {
            plugin = "";
        } else {
            RouterUtils.logDebugFormat(TAG, "modifyNavDest no navPath");
        }

        if (TextUtils.isEmpty(plugin)) {
            return;
        }

        if (context != null) {

            // Uses the same flags as buildNavOption; a PendingIntent must state its mutability
            // when targeting Android 12 or later.
            PendingIntent pendingIntent = null;
            if (host.getNavIntent() != null) {
                pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, host.getNavIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
            }
            RouteRequest request = new RouteRequest(dest.position.latitude,
                    dest.position.longitude).setTitle(dest.name)
                    .setShowRoute(true).setDescription(name)
                    .setPendingIntent(pendingIntent);

            boolean thirdNav = NavUtils.openNavApp(context, request,
                    xData, plugin);

            // A failed external launch is tracked with the current order info and params.
            if (!thirdNav) {
                new EventTracker(orderInfo, xData).trackEvent("");
            }
        }
    }

    @Override
    public void onOrderCancel() {
        // Dismisses any open panel and drops the listener, context and view. After this, both
        // request methods fail their context check and return false.
        DLog.d(TAG, "destroy = " + navComponent);
        if (navComponent != null) {
            navComponent.dismiss();
            navComponent = null;
        }
        navListener = null;

        broadOrderCardShowing = false;

        context = null;
        view = null;
    }

    private RouteRequest buildNavOption(boolean isAuto, NamedPoint dest, String name) {
        PendingIntent pendingIntent = null;
        // Assumes callers have already checked that host and dest.position are non-null.
        if (host.getNavIntent() != null) {
            pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, host.getNavIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
        }
        return new RouteRequest(dest.position.latitude, dest.position.longitude)
                .setTitle(dest.name).setDescription(name)
                .setShowRoute(isAuto).setPendingIntent(pendingIntent);
    }

    private boolean startNavigation(Activity activity, final RouteRequest request,
                                    boolean multiRouteShow, int level) {
        // In built-in-only mode the panel is skipped, the built-in item is handled at once, and
        // the method always returns true.
        if (MapUtils.isBuiltInNavOnly()) {
            onNavPathChosen(new BuiltInNavItem(context), request);
            return true;
        }

        return startNavComponent(activity, request, multiRouteShow, false, false, level);
    }

    private boolean startNavComponent(Activity activity, final RouteRequest request,
                                      boolean multiRouteShow, boolean isMustShowGooglePlay, boolean isDriverNav, int level) {
        // Only one panel can show at a time; a second request while it is showing returns false
        // and leaves the open panel as it is.
        if (navComponent != null && navComponent.isShowing()) {
            DLog.d(TAG, "mMapNavComp isShowing ");
            return false;
        }

        // On a Huawei map vendor the panel is marked in-navigation even when it can be cancelled.
        boolean isMapVendorHuawei = view.getMapVendor() == MapVendor.HUAWEI;
        // From checkRouteRequest (true, true) the panel is non-cancellable, forced, in-navigation
        // and immediate. From tryRequestRoute (false, false) it is cancellable, not immediate, and
        // in-navigation only on Huawei.
        navComponent = new NavListPanel.Builder(activity).setCancelable(!isMustShowGooglePlay)
                .setForceSelect(isMustShowGooglePlay)
                .setSwitchOn(multiRouteShow)
                .setInNavigation(isMustShowGooglePlay || isMapVendorHuawei)
                .setShowRemember(true)
                .setNavSetting(request)
                .setImmediate(isDriverNav)
                .setNavType(level)
                .setListener(new DefaultItemCallback() {
                    @Override
                    public void onItemSelected(BaseNavItem item) {
                        onNavPathChosen(item, request);
                    }
                })
                .show();
        return true;
    }

    private void onNavPathChosen(BaseNavItem item, final RouteRequest request) {
        if (item == null || request == null) {
            return;
        }
        String navPath = item.getPkgName();
        boolean shouldNav = true;

        // 判断当前位置是否距目的地过近
        DIDILocation latest = LocationConverter.getLastLocation(context);
        if (view != null && latest != null) {
            double distance = DIDILocation.distanceBetween(request.getLongitude(),
                    request.getLatitude(), latest.e(), latest.d());
            // A distance below the Apollo limit shows a toast and cancels the launch.
            if (distance < ApolloUtils.getNavLimitDistance()) {
                RouterUtils.showToast(context, context.getResources().getString(R.string.map_router_cannot_nav_nearby));
                shouldNav = false;
            }
        }

        if (!shouldNav) {
            if (xData != null) {
                // Marks the attempt with "999" before tracing it; onRouteError treats that value
                // like an unknown path.
                xData.setExtraInfo("999");
                xData.setDomain(request.isShowRoute() ? "auto" : "click");
            }
            NavUtils.doTraceNavClick(request, "", xData);
            // latest is non-null here, because shouldNav becomes false only inside the
            // null-checked block.
            NaviNotifier.getInstance().reportNearbyRejected(item.getPkgName(), latest.d(), latest.e());
            return;
        }

        if (xData != null) {
            xData.setExtraInfo(item.getNavType());
            // For "local_google" the map-nav flag takes precedence and gives "6"; otherwise the
            // replace flag gives "16", and if neither is on the value is "0".
            if ("local_google".equals(navPath)) {
                if (MapVendorProvider.isMapNavEnabled()) {
                    xData.setExtraInfo("6");
                } else if (NavReplaceApollo.isEnabled()) {
                    xData.setExtraInfo("16");
                } else {
                    xData.setExtraInfo("0");
                }
            } else {
                xData.setExtraInfo(item.getNavType());
            }
            xData.setDomain(request.isShowRoute() ? "auto" : "click");
        }
        // The local path launches no app. It asks the local provider for an index used only in the
        // trace, then calls onMapDestroyed on the listener; without a map view or provider it only
        // traces.
        if ("local_google".equals(navPath)) {
            // use local business
            if (view != null && view.getMapView() != null && localNavProvider != null) {
                int index = localNavProvider.getIndex(request, item);
                RouterUtils.logDebugFormat(TAG, "open local nav -- 自闭环");
                NavUtils.doTraceNavClick(request, String.valueOf(index), xData);
                RouterUtils.logDebugFormat(TAG, "open hawaii local nav");
                if (navListener != null) {
                    navListener.onMapDestroyed(item);
                }
            } else {
                NavUtils.doTraceNavClick(request, "", xData);
                RouterUtils.logDebugFormat(TAG, "open local nav fail");
            }
        } else {
            // Loading starts before the launch and is finished here only on failure; a successful
            // launch calls onMapAttached on the listener.
            ReporterManager.getInstance().startLoading(9, 3);
            if (view != null) {
                if ("ru.yandex.yandexnavi".equals(navPath)) {
                    NaviNotifier.getInstance().onYandexNavStart(context, request.isShowRoute());
                }
                boolean thirdNav = NavUtils.openNavApp(context, request,
                        xData, navPath);

                if (!thirdNav) {
                    new EventTracker(orderInfo, xData).trackEvent("");
                    ReporterManager.getInstance().finishLoading(9);
                } else {
                    if (navListener != null) {
                        navListener.onMapAttached(item);
                    }
                }
            }
        }
    }
}
