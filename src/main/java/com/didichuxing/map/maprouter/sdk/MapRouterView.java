/*
 * A RelativeLayout that hosts a cached MapView, an optional map skin built by reflection, and the
 * presenter's nav skin. The constructor sets the router mode, obtains the map view, loads the
 * skin, creates the presenter and asks for the map asynchronously; onMapLoaded then configures the
 * map for its vendor. The host must call onCreate through onDestroy in order. Each step forwards
 * to the MapView and moves this view's LifecycleRegistry, which reaches the presenter and the
 * lifecycle observer that onCreate registers. A local broadcast receiver turns link-state actions
 * into the driver's push-connected flag.
 */
package com.didichuxing.map.maprouter.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ddmap.sdk.degrade.gnav.GoogleNavDegrader;
import com.didi.common.map.DidiMap;
import com.didi.common.map.MapCameraHelper;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallback;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.listener.MapRestoreListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapRestoreTrigger;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.MapContextHolder;
import com.didi.common.map.util.MapRestoreConfig;
import com.didi.map.global.component.driveromega.loading.ReporterManager;
import com.didi.map.global.component.mapviewholder.MapViewCache;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.map.sdk.maprouter.MapType;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didiglobal.driver.au.R;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationCache;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;
import java.util.Map;

public class MapRouterView extends RelativeLayout implements IMapRouterContract.IViewInternal, MarginChangeListener {

    /**
     * The context given to the constructor; getApplicationContext returns it as is.
     */
    private Context context;

    /**
     * 是否可以反复remove和add地图
     */
    private boolean mapReattachable = false;

    /**
     * Set true in onMapLoaded and not reset anywhere here, not even by onDestroy.
     */
    private boolean mapReady = false;

    /**
     * Created in initMapViews. attachNavSkin casts it to MapRouterPresenter, so it must be one
     * there.
     */
    private IMapRouterContract.IPresenter presenter;

    /**
     * Nulled by onDestroy. After that getMapVendor returns null and attachNavSkin returns early.
     */
    private MapView mapView;
    /**
     * Null when the reflective load fails; every use checks for null first.
     */
    private NavViewController mapSkin;

    /**
     * The telephony, safe-tool and bottom views are kept so a nav skin attached later can receive
     * them. detachNavSkin clears the first two but not the bottom button.
     */
    private View  navTelephonyView;
    private View  navSafeToolView;
    private View  navBottomButton;
    private NavSkinLayer navSkin;
    private ViewLifecycleObserver lifecycleObserver;
    /**
     * Owned by this view and moved only by the public lifecycle methods; the presenter and
     * lifecycleObserver observe it.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Its vendor is filled in onMapLoaded and read there again to choose the Google padding.
     */
    private RouteParams xData;

    /**
     * Per instance, so each view registers its own link-state receiver once.
     * This instance's onDestroy clears it, so the next onCreate registers again.
     */
    private boolean receiverRegistered;

    /**
     * Inflation path: router mode -1 and mapReattachable false.
     */
    public MapRouterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyRouterMode(-1);
        initMapViews();
    }

    /**
     * mode goes to applyRouterMode. mapReattachable decides whether onResume pulls the map back
     * and whether onStop and onDestroy stop or destroy it.
     */
    public MapRouterView(Context context, boolean mapReattachable, int mode) {
        super(context);
        this.context = context;
        this.mapReattachable = mapReattachable;
        applyRouterMode(mode);
        initMapViews();
    }

    /**
     * The boolean is passed as mapReattachable, with mode -1.
     */
    public MapRouterView(Context context, boolean useMapV2Foreground) {
        this(context, useMapV2Foreground, -1);
    }

    /**
     * Resolves to the AttributeSet constructor with null attrs and then defStyle 0.
     */
    public MapRouterView(Context context) {
        this(context, null);
    }

    public MapRouterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A JP app replaces any mode with 8, so mode -1 becomes 8 there; other apps pass the mode
     * through unchanged.
     */
    private void applyRouterMode(int mode) {
        if (RouterUtils.isJpApp(context)) {
            mode = 8;
        }
        DriverInfoProvider.setMode(mode);
    }

    /**
     * Starts a loading report with the values 2 and 1. notifyMapInteraction ends it with the same
     * values once the map has loaded, and onPause finishes it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ReporterManager.getInstance().startLoading(2, 1);
    }

    /**
     * The registry and observer are created before getMapAsync, so the ready callback can always
     * forward to the observer. The map view is added before the skin, so views the skin attaches
     * come later in child order.
     */
    private void initMapViews() {
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleObserver = new MapRouterViewObserver();
        xData = new RouteParams();
        mapView = MapViewCache.getInstance().obtainMapView(context);
        addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadMapSkin();

        // May fire after the constructor returns. It marks the map ready before notifying the
        // observer.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                MapRouterView.this.onMapLoaded();
                if (lifecycleObserver != null) {
                    lifecycleObserver.onMapReady(didiMap);
                }
            }
        });

        // The presenter is created only after the map view exists and receives this view.
        presenter = MapRouterPresenter.create(this);

        // The restore manager gets this view only when map restore is enabled.
        if (MapRestoreConfig.isEnabled()) {
            MapRestoreManager.INSTANCE.setViewInternal(this);
        }


        // Shadows the field with getContext(), which is the context passed to super.
        Context context = getContext();
        MapContextHolder.init(context);


        RouterUtils.logDebugFormat("MapRouterView", "MapRouterView 1构造" + presenter.hashCode());
        RouterUtils.logDebugFormat("MapRouterView", "mapkit version:%s", "2.3.058");
        RouterUtils.logDebugFormat("MapRouterView", "mapkit PlatInfo:%s", DriverInfoManager.getInstance().toString());
    }

    /**
     * Installed in onMapLoaded only while a Google map is active. Each report builds one tracking
     * event with the driver id, local time, error type, total count and detail.
     */
    private MapRestoreListener restoreReporter = new MapRestoreListener() {
        @Override
        public void onRestoreReport(MapRestoreTrigger restoreData, Map<String, Object> data) {
            if (restoreData != null && data != null) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("driver_id", DriverInfoManager.getInstance().getDriverId());
                eventParams.put("local_time", RouterUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                eventParams.put("error_type", getRestoreErrorType(restoreData, data));
                eventParams.put("total_num", restoreData.getTotalNum());
                eventParams.put("detail", restoreData.toString());
                EventTracker.logTrack("map_global_driver_after_restore_sw", eventParams, "MapRestoreTrigger");
            } else {
                DLog.d("MapRouterView", "MapRestoreTrigger null when report");
            }
        }
    };

    /**
     * Returns -1 for null inputs or a total of 0, 1 when data lacks "location", 3 when it has
     * "location" but no "destination_point", and 0 when both are present. Example: total 2 and
     * data holding only "location" gives 3.
     */
    private int getRestoreErrorType(MapRestoreTrigger restoreData, Map<String, Object> data) {
        if (restoreData == null || data == null || restoreData.getTotalNum() == 0) {
            return -1;
        }
        boolean hasCurrentLocation = data.containsKey("location");
        if (!hasCurrentLocation) {
            return 1;
        }
        boolean hasDestination = data.containsKey("destination_point");
        if (!hasDestination) {
            return 3;
        }
        return 0;
    }

    /**
     * mapReady is set before the null check, so isMapReady turns true even when getMap() returns
     * null and nothing below runs.
     */
    private void onMapLoaded() {
        mapReady = true;
        if (mapView.getMap() != null) {
            if (MapRestoreManager.INSTANCE.isGoogleMapActive()) {
                mapView.getMap().setMapRestoreListener(restoreReporter);
            }

            // Fires when map rendering completes and closes the loading report opened in
            // onAttachedToWindow.
            mapView.getMap().setOnMapLoadedCallback(() -> notifyMapInteraction());

            // The map is passed as the vendor config, so the nav model follows the vendor the map
            // actually ended up with.
            MapVendorProvider.applyNavModel(mapView.getMap());
            AppSettings appSetting = MapSettingManager.getAppSettings(context);
            if (appSetting != null) {
                mapView.getMap().setTrafficEnabled(appSetting.isTrafficEnabled());
                appSetting.setNavEnabled(MapVendorProvider.isMapNavEnabled());// 给子模块同步状态
            }

            mapView.getMap().set3DBuildingEnabled(ApolloUtils.is3DBuildingEnabled());


            // Starts at 12; only a Google map lowers it to 10.5. The vendor branches sit inside
            // the UI-settings check, so with null UI settings the zoom stays 12 and xData gets no
            // vendor.
            float zoomLevel = 12f;
            if (mapView.getMap().getUiSettings() != null) {
                mapView.getMap().getUiSettings().setCompassEnabled(false);
                mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
                mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
                if (RouterUtils.isJpApp(context)) {
                    mapView.getMap().getUiSettings().setLogoPosition(8);
                }
                mapView.getMap().getUiSettings().setScaleViewEnabled(false);

                // The same vendor is stored in xData and mapped onto DriverInfoProvider's map
                // type. An Empty vendor also shows the degrade tip on the map view.
                MapVendor router = mapView.getMap().getMapVendor();
                if (xData != null) {
                    xData.setVendor(router);
                }

                if (router == MapVendor.HUAWEI) {
                    DriverInfoProvider.setMapType(MapType.huawei);
                } else if (router == MapVendor.GOOGLE) {
                    zoomLevel = 10.5f;
                    DriverInfoProvider.setMapType(MapType.google);
                    GoogleNavDegrader.DegradeManager.getInstance().init(context);
                } else if (router == MapVendor.DIDI) {
                    DriverInfoProvider.setMapType(MapType.didi);
                    mapView.getMap().setIndoorEnabled(false);
                } else if (router == MapVendor.Empty) {
                    DriverInfoProvider.setMapType(MapType.empty);
                    mapView.showDegradeTip(context.getString(R.string.map_router_degrade_tip));
                }
            }

            // 初始化定位点
            LatLng lastLocation = LocationCache.getInstance().getLastLocation(context);
            // The camera moves only when a cached location exists; otherwise the map keeps its
            // default view.
            if (lastLocation != null) {
                MapCameraHelper.moveCamera(mapView.getMap(), false, zoomLevel, lastLocation, mapView.getMap().getMapPadding(), null);
            }

            //台湾或者香港 语言设置为中文繁体
            if (RouterUtils.isHkApp(context)) {
                mapView.getMap().setLanguage(DiDiMapLanguage.LAN_CHINESE_FON);
            } else if (RouterUtils.isTwApp(context)) {
                mapView.getMap().setLanguage(DiDiMapLanguage.LAN_CHINESE_FON);
            }

            // Requires a skin and xData's vendor name matching GOOGLE, ignoring case. That name
            // was set at the UI-settings step, so null UI settings skip this padding.
            if (mapSkin != null && xData != null && xData.getVendorName().equalsIgnoreCase(MapVendor.GOOGLE.toString())) {
                //Google地图下按 isJpApp 选择Padding
                Padding padding = null;
                if (RouterUtils.isJpApp(context)) {
                    padding = mapSkin.getEndPointModel();
                } else {
                    padding = mapSkin.getStartPointModel();
                }
                if (padding != null) {
                    RouterUtils.logDebugFormat("MapRouterView", "setPadding-1:%s", padding.toString());
                    mapView.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
            }
            EventTracker.trackVoiceStateDaily(context);
        }
    }

    /**
     * Static, so the map-loaded callback holds no reference to the view.
     */
    private static void notifyMapInteraction() {
        ReporterManager.getInstance().endLoading(2, 1);
    }

    /**
     * Each layout pass forwards the changed flag and bounds to the skin so it can update its
     * padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mapSkin != null) {
            mapSkin.setPadding(changed, l, t, r, b);
        }
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    public IMapRouterContract.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Observers are registered first so the ON_CREATE event below reaches the presenter and
     * observer. The receiver is registered only when a map view exists and it is not yet
     * registered.
     */
    public void onCreate(Bundle saveInstanceState) {
        registerObservers();
        if (mapView != null) {
            mapView.onCreate(saveInstanceState);
            if (!receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_link_state_offline");
                intentFilter.addAction("action_link_state_online");
                LocalBroadcastManager.getInstance(context).registerReceiver(linkStateReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        RouterUtils.logDebugFormat("MapRouterView", "View onCreate");
        RouterUtils.logDebugFormat("MapRouterView", "mapkit version:%s", "2.3.058");
    }

    /**
     * With keep-map-alive on, the map is also resumed here, before onResume runs.
     */
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppSettings mAppSetting = MapSettingManager.getAppSettings(context);
        if (mAppSetting != null) {
            if (mAppSetting.isKeepMapAlive()) {
                if (mapView != null) {
                    mapView.onResume();
                }
            }
        }
        RouterUtils.logDebugFormat("MapRouterView", "View onStart");
    }

    /**
     * 地图被挂到别的父布局时，先从原父布局移除，再重新添加到本View
     */
    public void onResume() {
        // Only a reattachable map is moved back. If another parent holds it, it is removed there
        // and re-added here at full size; if no parent holds it, it is just added.
        if (mapReattachable) {
            ViewGroup parent = ((ViewGroup) mapView.getParent());
            if (!this.equals(parent)) {
                if (parent != null) {
                    parent.removeView(mapView);
                }
                addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        if (mapView != null) {
            mapView.onResume();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        RouterUtils.logDebugFormat("MapRouterView", "View onResume");
    }

    /**
     * Finishes the loading report begun in onAttachedToWindow, whether or not the map has loaded.
     */
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        RouterUtils.logDebugFormat("MapRouterView", "View onPause");
        ReporterManager.getInstance().finishLoading(2);
    }

    /**
     * （onCreate -> onStart -> onResume -> onPause -> onStop ->  onDestroy）
     * Owner's life cycle from view birth to death
     */
    public void onStop() {
        // A reattachable map is stopped only while this view is its parent, so a map shown
        // elsewhere keeps running. The report end with 9 and 0 runs whenever a map view exists.
        if (mapView != null) {
            if (!mapReattachable) {
                mapView.onStop();
            } else {
                if (mapView.getParent().equals(this)) {
                    mapView.onStop();
                }
            }
            //强制统计结束
            ReporterManager.getInstance().endLoading(9,0);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        RouterUtils.logDebugFormat("MapRouterView", "View onStop");
    }

    /**
     * ON_DESTROY is sent before the observers are removed, so they still receive it. The nav skin
     * is detached before the map reference is dropped.
     */
    public void onDestroy() {
        RouterUtils.logDebugFormat("MapRouterView", "View onDestroy");
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        unregisterObservers();
        if (context != null && null != linkStateReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(linkStateReceiver);
            receiverRegistered = false;
        }
        //mapSkin通过反射加载，这里释放引用
        if (mapSkin != null) {
            mapSkin.inflateInto(this);
            mapSkin = null;
        }
        detachNavSkin();

        if (mapView != null) {
            // A reattachable map is not destroyed here; only this view's reference to it is
            // dropped.
            if (!mapReattachable) {
                mapView.onDestroy();
            }
            mapView = null;
        }
    }

    /**
     * onApplicationLowMemory event, call this method to release the memory
     */
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Maps the offline and online actions to the driver's push-connected flag. Other actions are
     * only logged, and a null intent or action returns without logging.
     */
    private final BroadcastReceiver linkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "action_link_state_offline":
                    DriverInfoManager.getInstance().setPushConnected(false);
                    break;
                case "action_link_state_online":
                    DriverInfoManager.getInstance().setPushConnected(true);
                    break;
            }
            RouterUtils.logDebugFormat("MapRouterView", "receive push connect action = " + action);
        }
    };

    /** The navigation layer's margins go to the presenter, which hands them to the business. */
    @Override
    public void newMarginChange(Padding margin) {
        if (presenter != null) {
            presenter.setMargin(margin);
        }
    }

    @Override
    public boolean isMapReady() {
        return mapReady;
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and the view is
     * attached to a window.
     */
    @Override
    public boolean isVisible() {
        return isShown();
    }

    @Override
    public NavViewController getMapSkin() {
        return mapSkin;
    }

    /**
     * Builds the class named MapSkinV2 with its no-arg constructor, once only. If the class is missing,
     * throws, or is not a NavViewController, mapSkin stays null and the view runs without a skin.
     */
    private void loadMapSkin() {
        if (mapSkin != null) {
            return;
        }
        String name = "com.didichuxing.map.maprouter.sdk.business.MapSkinV2";
        try {
            Class c = Class.forName(name);
            Object object = c.getConstructor().newInstance();
            if (object instanceof NavViewController) {
                mapSkin = (NavViewController) object;
                // Shown over the map until onDestroy takes it out again (inflateInto).
                mapSkin.attachToContainer(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterUtils.logDebugFormat("MapRouterView", "MapRouterView Exception: %s", e.toString());
        }
    }

    /**
     * When a skin exists, its answer is returned and super is never asked, even for keys the skin
     * does not handle.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mapSkin != null) {
            return mapSkin.handleKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public RouteParams getXData() {
        return xData;
    }

    /**
     * Runs only once until detachNavSkin: it needs a map view, a non-null nav business from the
     * presenter and no current nav skin. The skin starts GONE until showFullNav.
     */
    @Override
    public void attachNavSkin(boolean attachBelow) {
        if (mapView == null) {
            return;
        }
        if (presenter != null && ((MapRouterPresenter) presenter).getNavBusiness() != null && navSkin == null) {
            navSkin = ((MapRouterPresenter) presenter).getNavBusiness();
            navSkin.setSkinVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(navSkin.getSkinRootView(), layoutParams);

            if (mapSkin != null) {
                // The skin's bottom inset becomes the nav skin's right-bottom offset.
                navSkin.setRightBottom(mapSkin.getBottomInset());
            }

            // Saved views go to the nav skin only if no parent holds them; one that has a parent
            // is logged and left out. The bottom button is not handed over at this point.
            if (navSafeToolView != null && navSafeToolView.getParent() == null) {
                navSkin.setSafeToolView(navSafeToolView);
            } else {
                if (navSafeToolView == null) {
                    RouterUtils.logDebugFormat("MapRouterView", "attachNavSkin mNavSafeToolView is null");
                } else {
                    RouterUtils.logDebugFormat("MapRouterView", "attachNavSkin mNavSafeToolView parent is not null");
                }
            }
            if (navTelephonyView != null && navTelephonyView.getParent() == null) {
                navSkin.setTelephoneView(navTelephonyView);
            } else {
                if (navTelephonyView == null) {
                    RouterUtils.logDebugFormat("MapRouterView", "attachNavSkin mNavTelephonyView is null");
                } else {
                    RouterUtils.logDebugFormat("MapRouterView", "attachNavSkin mNavTelephonyView parent is not null");
                }
            }
        }
    }

    /**
     * 移除导航皮肤View并释放
     */
    @Override
    public void detachNavSkin() {
        if (navSkin != null) {
            removeView(navSkin.getSkinRootView());
            navSkin.release();
            // A later attach gets no telephony or safe-tool view unless the setters run again;
            // navBottomButton is kept.
            navTelephonyView = null;
            navSafeToolView = null;
            navSkin = null;
            RouterUtils.logDebugFormat("MapRouterView", "detachNavSkin called");
        }
    }

    @Override
    public NavSkinLayer getNavSkin() {
        return navSkin;
    }

    @Override
    public MapVendor getMapVendor() {
        if (mapView != null) {
            return mapView.getMapVendor();
        }
        return null;
    }

    /**
     * Hides the skin's top inset and shows the nav skin. The nav status changes only when a nav
     * skin exists.
     */
    @Override
    public void showFullNav() {
        RouterUtils.logDebugFormat("MapRouterView", "showNavSkin enter full nav");
        if (getMapSkin() != null) {
            getMapSkin().setTopInset(ViewGroup.GONE);
        }
        if (getNavSkin() != null) {
            getNavSkin().setSkinVisibility(VISIBLE);
            NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.INNER_HAWAII);
        }
    }

    /**
     * The reverse of showFullNav: restores the top inset, hides the nav skin and sets LIGHT_NAV,
     * again only with a nav skin.
     */
    @Override
    public void showLightNav() {
        RouterUtils.logDebugFormat("MapRouterView", "hideNavSkin enter light nav");
        if (getMapSkin() != null) {
            getMapSkin().setTopInset(ViewGroup.VISIBLE);
        }
        if (getNavSkin() != null) {
            getNavSkin().setSkinVisibility(ViewGroup.GONE);
            NavStatusManager.getInstance().setNavStatus(NavStatusManager.NavStatus.LIGHT_NAV);
        }
    }

    @Override
    public void setNavTelephonyBtn(View view) {
        navTelephonyView = view;
        if (getNavSkin() != null) {
            getNavSkin().setTelephoneView(view);
        }
    }

    @Override
    public void setNavSafeTool(View view) {
        navSafeToolView = view;
        if (getNavSkin() != null) {
            getNavSkin().setSafeToolView(view);
        }
    }

    /**
     * Unlike the other two views, this one reaches a nav skin only if one exists at call time,
     * because attachNavSkin does not pass it on.
     */
    public void setNavBottomButton(View view) {
        navBottomButton = view;
        if (getNavSkin() != null) {
            getNavSkin().setBottomButton(view);
        }
    }

    @Override
    public View getNavTelephonyBtn() {
        return navTelephonyView;
    }

    @Override
    public View getNavSafeTool() {
        return navSafeToolView;
    }

    @Override
    public View getNavBottomButton() {
        return navBottomButton;
    }


    /**
     * Walks up the ViewGroup ancestors and returns the first whose context is itself an Activity.
     * This view's own context is not checked, and the result is null when detached or when no
     * match is found.
     */
    @Override
    public Activity getOwnerActivity() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            Context context = ((ViewGroup) parent).getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * The presenter is added only when present; lifecycleObserver is always added.
     */
    private void registerObservers() {
        if (presenter != null) {
            lifecycleRegistry.addObserver(presenter);
        }
        lifecycleRegistry.addObserver(lifecycleObserver);
    }

    private void unregisterObservers() {
        if (presenter != null) {
            lifecycleRegistry.removeObserver(presenter);
        }
        lifecycleRegistry.removeObserver(lifecycleObserver);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

}
