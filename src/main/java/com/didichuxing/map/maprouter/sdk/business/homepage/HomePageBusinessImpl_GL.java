/*
 * Runs the home-page map scene: setContract enters the home-page controller, starts load reporting
 * and registers element monitoring. setResumed passes visibility to the controller, NaviManager
 * and ElementTracker. On the first visible resume after entry it posts a one-shot camera move.
 * stop leaves the scene and cancels that move if it has not run, and destroy tears the controller
 * down. The pendingBestView flag links these calls: setContract sets it, and setResumed or stop
 * clears it, so the camera moves at most once per entry and only once the map is visible.
 */
package com.didichuxing.map.maprouter.sdk.business.homepage;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.map.global.component.driveromega.loading.ReporterManager;
import com.didi.map.global.component.driveromega.element.contract.MapAvailability;
import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.maprouter.MapNavModel;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.tracking2.MapLoadTracker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.Collections;

/**
 * 首页业务 Business
 */
public class HomePageBusinessImpl_GL extends BaseBusinessImpl {

    /**
     * 元素采集的检查条件
     */
    private MapAvailability navCheckCondition;


    //地图是否可见
    private boolean mapVisible = false;

    @Override
    public void onLeftInfoChanged(int i, int i1) {

    }


    @Override
    public NamedPoint getNavEndPoint() {
        return null;
    }

    @Override
    public void setMargin(Padding padding) {

    }

    @Override
    protected void resetCameraMode() {

    }

    @Override
    public void updateNavRoute() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void updateMapMarkers() {

    }

    @Override
    protected void setNavEndPoint(NamedPoint namedPoint) {

    }

    @Override
    public void setCameraState(boolean isCamArea, boolean cameraRec) {

    }


    @Override
    public boolean isStarted() {
        return false;
    }

    /**
     * 是否需要在地图可见时进行最佳视野展示
     */
    private boolean pendingBestView = false;

    /**
     * 移动地图的Runnable (地图可见时触发)
     */
    private final Runnable resetMoveCameraRunnable = this::resetMoveCamera;

    /**
     * Runs only through resetMoveCameraRunnable, which setResumed posts on the handler. The zoom
     * depends on the map vendor: 15 when it is DIDI and 13.3 otherwise. The whole camera position
     * is applied as one update.
     */
    private void resetMoveCamera() {
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "mResetMoveCameraRunnable run");
        CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
        cameraUpdateParams.b = map.h().a; //设置中心点
        cameraUpdateParams.c = map.e() == MapVendor.DIDI ? 15 : 13.3f; //设置缩放级别
        cameraUpdateParams.j = 0;
        cameraUpdateParams.k = 0;
        map.a(new CameraUpdate(cameraUpdateParams));
    }

    /**
     * Ends the loading report that setContract starts with the same arguments (1, 1), once the
     * controller signals a map update. setContract registers it and destroy removes it.
     */
    private final HomePageController.MapUpdateListener controllerListener=new HomePageController.MapUpdateListener() {
        @Override
        public void onUpdate() {
            ReporterManager.getInstance().endLoading(1, 1);
        }
    };

    @Override
    protected void bindSkinListeners() {
        // The HTTP helper is initialised with the application context, and only when a view
        // exists.
        if (view != null) {
            com.didi.map.sdk.sharetrack.common.HttpClientHelper.init(view.getApplicationContext());
        }
    }

    @Override
    public void setContract(NavDelegate contract) {
        super.setContract(contract);
        // If any dependency is missing, the scene is never entered. pendingBestView stays false,
        // so setResumed will not move the camera, and no controller listener or element monitoring
        // is registered.
        if (view == null || contract == null || map == null || context == null) {
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "start return");
            return;
        }
        // disable gesture
        if (map.a() != null) {
            map.a().e(false);
            map.a().d(false);
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "HomePageController gesture disable");
        }
        // Defers the best-view camera move until setResumed reports the map visible, instead of
        // moving the camera while the map may still be hidden.
        pendingBestView = true;
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "HomePageController enter");
        ReporterManager.getInstance().setNavType(-1);
        ReporterManager.getInstance().setOrderType(0);
        ReporterManager.getInstance().startLoading(3, 1);
        ReporterManager.getInstance().startLoading(1, 1);
        MapLoadTracker.getInstance().trackMapLoad(map);
        // Controller errors are swallowed so the rest of entry still runs, including load
        // reporting and element monitoring.
        try {
            HomePageController.getInstance(context, map).onEnter();
            HomePageController.getInstance(context, map).addMapUpdateListener(controllerListener);
        } catch (Throwable t) {
            // Ignore.
        }
        com.didi.common.a.b.a(context).a(true);
        MapLoadTracker.getInstance().reportEvent(1);
        ReporterManager.getInstance().endLoading(3, 1);
        // The config comes from initLightSceneCheck and stop sets it to null. While it is null,
        // monitoring is not registered.
        if (driverOmegaElement != null) {
            ElementTracker.INSTANCE.addMonitoredScene(map, sceneType, driverOmegaElement, "");
        }
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType sceneType) {
        // Leaves the tracked scene, drops its config and clears both flags, so a later resume
        // cannot trigger a stale camera move.
        enableTrafficLayer(false);
        ElementTracker.INSTANCE.leaveScene(this.sceneType);
        driverOmegaElement = null;
        mapVisible = false;
        pendingBestView = false;

        // stopped is read before super.stop runs, and the controller's onLeave is called only
        // while it is still false.
        if (!stopped) {
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "HomePageController leave");
            try {
                HomePageController.getInstance(context, map).onLeave();
            } catch (Throwable t) {
                // Ignore.
            }
        }
        // Cancels a camera move that was posted but has not run yet, so it cannot move the map
        // after the scene stops.
        handler.removeCallbacks(resetMoveCameraRunnable);
        super.stop(callback, sceneType);
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "stop");
    }

    @Override
    public void onStart() {
        // Starting is treated the same as the map becoming visible.
        setResumed(true);
    }

    @Override
    public void setResumed(boolean resumed) {
        // Once stopped, visibility changes reach neither the controller nor the tracker, and they
        // cannot post the camera move.
        if (stopped) {
            return;
        }

        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "onMapVisibility:" + resumed);

        mapVisible = resumed;
        NaviManager.getInstance().setMapVisible(resumed);

        // onResume, onPause and setActive share one try block. If the controller call throws,
        // ElementTracker.setActive is skipped for that change.
        try {
            if (resumed) {
                HomePageController.getInstance(context, map).onResume();
            } else {
                HomePageController.getInstance(context, map).onPause();
            }
            ElementTracker.INSTANCE.setActive(resumed);
        } catch (Throwable t) {
            // Ignore
        }

        // 首次进入后，等地图可见时再移动相机
        if (pendingBestView && mapVisible) {
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "Best view when map visible.");
            // Example: setContract sets the flag and setResumed(false) leaves it pending. The next
            // setResumed(true) posts the move once and clears the flag, so later resumes keep the
            // current camera.
            pendingBestView = false;
            handler.post(resetMoveCameraRunnable);
        }
    }

    @Override
    public void destroy() {
        // All three calls share one try block, so if onDestroy throws, the listener is not removed
        // and tracking is not stopped. finishLoading and super.destroy still always run.
        try {
            HomePageController.getInstance(context, map).onDestroy();
            HomePageController.getInstance(context, map).removeMapUpdateListener(controllerListener);
            MapLoadTracker.getInstance().stopTracking();
        } catch (Throwable t) {
            // Ignore.
        }
        ReporterManager.getInstance().finishLoading(1);
        super.destroy();
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "destroy:");
    }

    @Override
    public void configureCapabilities(NavDelegate navDelegate) {
        if (appConfig != null) {
            // Fixed capability values, applied only when appConfig exists.
            appConfig.configure(88, 99, 95, 98, 93, 85, 0, false, false, false);
        }
    }

    public HomePageBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    public void initNaviModules() {
        // The scene keeps only a route overlay business. The renderer, map controller and business
        // listener are set to null, and the feedback view is initialised with (true, 0).
        setRouteBusiness(new RouteOverlayBusiness(view, appConfig));
        setRouteRenderer(null);
        setMapController(null);
        setBusinessListener(null);
        initFeedbackView(true, 0);
    }

    @Override
    protected void initLightSceneCheck() {
        // Builds the HOME scene config with one inner and one outer element. Its availability
        // condition is the dispatchOrderInfo method reference.
        sceneType = SceneType.HOME;
        navCheckCondition = this::dispatchOrderInfo;
        driverOmegaElement = new SceneCheckConfig(Collections.singletonList(InnerCheckElement.HomePageCar),
                Collections.singletonList(OuterCheckElement.HomePageMap),
                navCheckCondition, null);
    }

    /**
     * 无导航数据时返回 true，否则返回页面是否可见
     */
    private boolean dispatchOrderInfo() {
        // The model is compared by identity with MapNavModel.EMPTY, so an equal but distinct
        // instance counts as nav data. A null model also falls through to the view-visibility
        // check.
        MapNavModel model = com.didi.map.sdk.maprouter.driver.DriverInfoManager.getInstance().getNavModel();
        MapNavModel emptyModel = MapNavModel.EMPTY;
        if (model == emptyModel) {
            return true;
        }
        return view != null && view.isVisible();
    }

}
