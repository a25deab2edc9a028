package com.didichuxing.map.maprouter.sdk.business.homepage;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.map.global.component.driveromega.loading.b;
import com.didi.map.global.component.driveromega.element.contract.d;
import com.didi.map.global.component.driveromega.element.a_2;
import com.didi.map.global.component.driveromega.element.b_2;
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
    private d navCheckCondition;


    //地图是否可见
    private boolean mapVisible2 = false;

    @Override
    public void updatePosition(int i, int i1) {

    }


    @Override
    public NamedPoint getNamedPoint() {
        return null;
    }

    @Override
    public void setMargin(Padding padding) {

    }

    @Override
    protected void resetRoute() {

    }

    @Override
    public void clearRoute() {

    }

    @Override
    public void clearTraffic() {

    }

    @Override
    public void clearOverlay() {

    }

    @Override
    protected void onNamedPointUpdated(NamedPoint namedPoint) {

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
     * Centers the camera on map.h().a at a fixed zoom and sets j and k to 0. It runs only through
     * the handler, posted once by setResumed.
     */
    private void resetMoveCamera() {
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "mResetMoveCameraRunnable run");
        CameraUpdate.CameraUpdateParams cameraUpdateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
        cameraUpdateParams.b = map.h().a; //设置中心点
        // The zoom depends on the map vendor: 15 for the vendor checked here, 13.3 for every other
        // vendor.
        cameraUpdateParams.c = map.e() == MapVendor.DIDI ? 15 : 13.3f; //设置缩放级别
        cameraUpdateParams.j = 0;
        cameraUpdateParams.k = 0;
        map.a(new CameraUpdate(cameraUpdateParams));
    }

    private final HomePageController.a_2 controllerListener=new HomePageController.a_2() {
        @Override
        public void a() {
            b.a().b(1, 1);
        }
    };

    @Override
    protected void bindSkinListeners() {
        if (view != null) {
            com.didi.map.sdk.sharetrack.common.d.a(view.getApplicationContext());
        }
    }

    /**
     * super.setContract runs first so the base fields are set. If view, contract, map or context
     * is null, nothing below runs, including the best-view flag.
     */
    @Override
    public void setContract(NavDelegate contract) {
        super.setContract(contract);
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
        // The camera move is deferred until setResumed sees the map visible. A hidden map is never
        // re-centered.
        pendingBestView = true;
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "HomePageController enter");
        b.a().c(-1);
        b.a().d(0);
        b.a().a(3, 1);
        b.a().a(1, 1);
        MapLoadTracker.getInstance().trackMapLoad(map);
        // A failing controller must not abort the load tracking and element monitoring that
        // follow.
        try {
            HomePageController.a(context, map).f();
            HomePageController.a(context, map).a(controllerListener);
        } catch (Throwable t) {
            // Ignore.
        }
        com.didi.common.a.b.a(context).a(true);
        MapLoadTracker.getInstance().reportEvent(1);
        b.a().b(3, 1);
        // The null check is needed because stop() sets driverOmegaElement to null.
        if (driverOmegaElement != null) {
            a_2.a.a(map, sceneType, driverOmegaElement, "");
        }
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType sceneType) {
        enableTrafficLayer(false);
        a_2.a.a(this.sceneType);
        driverOmegaElement = null;
        mapVisible2 = false;
        pendingBestView = false;

        // The controller leave call is skipped once stopped, so repeated stop calls reach it only
        // once.
        if (!stopped) {
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "HomePageController leave");
            try {
                HomePageController.a(context, map).g();
            } catch (Throwable t) {
                // Ignore.
            }
        }
        // Drops a camera move posted by setResumed but not yet run, so it cannot fire after stop.
        handler.removeCallbacks(resetMoveCameraRunnable);
        super.stop(callback, sceneType);
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "stop");
    }

    @Override
    public void onStart() {
        setResumed(true);
    }

    @Override
    public void setResumed(boolean resumed) {
        // After stop, visibility changes are ignored, so a stopped page never moves the camera.
        if (stopped) {
            return;
        }

        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "onMapVisibility:" + resumed);

        // This must be stored before the best-view check below, which reads it.
        mapVisible2 = resumed;
        NaviManager.getInstance().setMapVisible(resumed);

        try {
            if (resumed) {
                HomePageController.a(context, map).h();
            } else {
                HomePageController.a(context, map).i();
            }
            a_2.a.a(resumed);
        } catch (Throwable t) {
            // Ignore
        }

        // 首次进入后，等地图可见时再移动相机
        if (pendingBestView && mapVisible2) {
            RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "Best view when map visible.");
            // The flag is cleared before posting, so each entry re-centers at most once. Later
            // resumes leave the camera where the user put it.
            pendingBestView = false;
            // The move is posted rather than called so stop() can still cancel it.
            handler.post(resetMoveCameraRunnable);
        }
    }

    @Override
    public void destroy() {
        try {
            HomePageController.a(context, map).j();
            // Unregisters the listener that setContract registered.
            HomePageController.a(context, map).b(controllerListener);
            MapLoadTracker.getInstance().stopTracking();
        } catch (Throwable t) {
            // Ignore.
        }
        b.a().a(1);
        super.destroy();
        RouterUtils.logDebugFormat("HomePageBusinessImpl_GL", "destroy:");
    }

    @Override
    public void applyAppConfig(NavDelegate navDelegate) {
        if (appConfig != null) {
            appConfig.configure(88, 99, 95, 98, 93, 85, 0, false, false, false);
        }
    }

    public HomePageBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    public void setupBusinesses() {
        setRouteBusiness(new RouteOverlayBusiness(view, appConfig));
        setRouteRenderer(null);
        setMapController(null);
        setBusinessListener(null);
        initFeedbackView(true, 0);
    }

    @Override
    protected void buildSceneConfig() {
        sceneType = SceneType.HOME;
        // The element check condition is bound to dispatchOrderInfo below.
        navCheckCondition = this::dispatchOrderInfo;
        driverOmegaElement = new b_2(Collections.singletonList(InnerCheckElement.HomePageCar),
                Collections.singletonList(OuterCheckElement.HomePageMap),
                navCheckCondition, null);
    }

    /**
     * 无导航数据时返回 true，否则返回页面是否可见
     */
    private boolean dispatchOrderInfo() {
        MapNavModel model = com.didi.map.sdk.maprouter.a.a_2.b().t();
        MapNavModel emptyModel = MapNavModel.EMPTY;
        // This is an identity comparison. Only the shared MapNavModel.EMPTY instance counts as
        // having no navigation data.
        if (model == emptyModel) {
            return true;
        }
        return view != null && view.isVisible();
    }

}
