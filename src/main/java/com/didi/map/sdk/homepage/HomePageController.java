/*
 * Keeps one shared instance that owns the home-page map controllers: heat-map drawer, heat
 * overlay, buyout, staying-area and dispatch drawers, and best view. All of them are built on the
 * same map once getInstance first runs. Data updates and enter/leave/resume/pause calls are
 * forwarded to the drawer and overlay controllers. Callbacks registered through whenReady before
 * the instance exists are queued and run when it is created. The static helpers act on the current
 * instance and return quietly when there is none. release() tears the sub-controllers down, drops
 * the instance, resets the scheduling and fence managers and calls onFinish on loaded Callback
 * services.
 */
package com.didi.map.sdk.homepage;

import android.content.Context;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.common.map.DidiMap2;
import com.didi.map.sdk.common.config.HomeSwitch;
import com.didi.map.sdk.homepage.bestview.BestViewController;
import com.didi.map.sdk.homepage.bestview.BestViewRequest;
import com.didi.map.sdk.homepage.buyout.BuyoutDrawerManager;
import com.didi.map.sdk.homepage.buyout.fence.BuyoutFenceModel;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel;
import com.didi.map.sdk.homepage.dispatch.DispatchDrawerManager;
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel;
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceActiveManager;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager;
import com.didi.map.sdk.homepage.manager.HeatMapController;
import com.didi.map.sdk.homepage.manager.ResourceDrawerManager;
import com.didi.map.sdk.homepage.model.HeatMapData;
import com.didi.map.sdk.homepage.api.HomeConfig;
import com.didi.map.sdk.homepage.stayingarea.FenceInfo;
import com.didi.map.sdk.homepage.stayingarea.StayingAreaDrawerManager;
import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as a ViewModelStoreOwner lets ViewModels be scoped to this controller, so they live until
 * release() clears the store.
 */
public class HomePageController implements ViewModelStoreOwner {
    private static final String TAG = "HomePageController";

    private ViewModelStore viewModelStore;

    /**
     * 定位间隔模式
     */
    public static final DIDILocationUpdateOption.IntervalMode locationIntervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;

    /**
     * 实例创建前登记的回调，实例创建后依次回调并清空
     */
    private static final List<ControllerCallback> pendingCallbacks = new ArrayList<>();

    /**
     * 热区悬浮框控制器
     */
    private ResourceDrawerManager heatMapManager;

    private BuyoutDrawerManager buyoutController;

    /**
     * 地图最佳视野控制器
     */
    private BestViewController bestViewController;

    private DidiMap2 mapView;

    /**
     * 滞留区悬浮框控制器
     */
    private StayingAreaDrawerManager stayingAreaController;

    /**
     * 派单悬浮框控制器
     */
    private DispatchDrawerManager dispatchController;

    /**
     * Bound in onEnter, resumed in onResume, unbound in onPause and reset in onLeave; setMapMode
     * refreshes it on every call.
     */
    private HeatMapController overlayManager;

    /**
     * Static, and set only when an instance is constructed; release() does not clear it, so it
     * keeps the last context passed in.
     */
    public static Context appContext;

    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed controller
     * published by another thread.
     */
    private static volatile HomePageController instance;

    private HomePageController(Context context, DidiMap2 map2) {
        // The home switch is set from the loaded HomeConfig before any sub-controller is
        // constructed, so those constructors already see the configured state.
        HomeConfig homeConfig = ServiceFactory.load(HomeConfig.class).get();
        HomeSwitch.setEnabled(homeConfig.isHomeEnabled());
        appContext = context;
        mapView = map2;
        bestViewController = new BestViewController(map2);
        heatMapManager = new ResourceDrawerManager(appContext, mapView);
        overlayManager = new HeatMapController(appContext, mapView);
        buyoutController = new BuyoutDrawerManager(appContext, map2);
        stayingAreaController = new StayingAreaDrawerManager(appContext, mapView);
        dispatchController = new DispatchDrawerManager(appContext, mapView);
    }

    /**
     * Double-checked locking: context and map are used only by the call that creates the instance,
     * and later calls ignore their arguments until release() sets the instance back to null.
     */
    public static HomePageController getInstance(Context context, DidiMap2 map2) {
        if (instance == null) {
            synchronized (HomePageController.class) {
                if (instance == null) {
                    instance = new HomePageController(context, map2);
                    // Queued callbacks run in registration order on the creating thread while the
                    // class lock is still held, then the list is cleared so each runs once.
                    for (ControllerCallback callback : pendingCallbacks) {
                        callback.callback(instance);
                    }
                    pendingCallbacks.clear();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same class lock as getInstance, so a callback cannot be queued after the pending
     * list was drained; with an instance present it runs at once on the caller's thread.
     */
    public static void whenReady(ControllerCallback callback) {
        synchronized (HomePageController.class) {
            if (null != instance) {
                callback.callback(instance);
            } else {
                pendingCallbacks.add(callback);
            }
        }
    }

    /**
     * 根据参数刷新地图热区的模型或颜色
     *
     * @param heatData       热区数据
     * @param shouldClearOld 是释放之前的热区
     */
    public void updateHeatMap(HeatMapData heatData, boolean shouldClearOld) {
        // The drawer gets the data first, so listeners notified below see the updated heat layers.
        heatMapManager.updateHeatData(heatData, shouldClearOld);
        //数据更新完通知界面
        // Listeners are called over a copy of the list, so one that throws or unregisters itself
        // does not stop the others from getting this update.
        for (MapUpdateListener listener : new ArrayList<>(mapUpdateListeners)) {
            try {
                listener.onUpdate();
            } catch (Throwable t) {
                DriverLogger.getInstance().info(TAG, "map update listener failed: " + t);
            }
        }
    }

    /**
     * The dispatch state is reported as the dispatch drawer's last recommendation id.
     */
    public String getDispatchState() {
        return dispatchController.getLastRecomId();
    }

    public void updateBuyoutFence(BuyoutFenceModel fenceModel) {
        buyoutController.setFenceModel(fenceModel);

    }

    public void updateBuyoutScheduling(BuyoutSchedulingModel model) {
        // A null model is passed on as null scheduling data rather than failing.
        BuyoutSchedulingModel.SchedulingData data = model == null ? null : model.data;
        buyoutController.setSchedulingData(data);
    }


    public void updateStayingFences(List<? extends FenceInfo> list) {
        stayingAreaController.setFences(list);
    }

    /**
     * Like the other static clear and visibility helpers, this does nothing before getInstance has
     * created the controller or after release().
     */
    public static void clearStayingArea() {
        if (instance == null) {
            return;
        }
        instance.stayingAreaController.clearFences();
    }

    /**
     * @param dispatchInfoModel 派单信息
     */
    public void updateDispatchInfo(DispatchInfoModel dispatchInfoModel, int pushCount, List<String> dis_ids) {
        // Any null along model, data or list yields a null list for the dispatch drawer.
        List infoList = dispatchInfoModel == null ? null :
                dispatchInfoModel.data == null ? null :
                        dispatchInfoModel.data.dispatchInfoList;
        dispatchController.handleDispatch(infoList, pushCount, dis_ids);
    }

    public void clearDispatchInfo() {
        dispatchController.clearRewards();
    }

    public static void clearHeatMap() {
        if (instance == null) {
            return;
        }
        instance.heatMapManager.clearHeatLayers();
    }

    public static void setHeatMapVisible(boolean visible) {
        if (instance == null) {
            return;
        }
        instance.heatMapManager.setLayersVisible(visible);
    }

    /**
     * Map mode and heat drawing change only when the requested mode differs, and drawing is turned
     * off while in map mode; the overlay refresh runs even when the mode was unchanged.
     */
    public static void setMapMode(boolean isMapMode) {
        if (instance == null) {
            return;
        }
        if (instance.mapView.isMapMode() != isMapMode) {
            instance.mapView.setMapMode(isMapMode);
            instance.heatMapManager.setDrawingEnabled(!isMapMode);
        }
        instance.overlayManager.refresh(isMapMode);
    }

    //更新显隐,和切换图层样式
    public static void updateLayerState(boolean heatOn, boolean regoinOn, boolean isMapMode) {
        if (instance == null) {
            return;
        }
        if (instance.mapView.isMapMode() != isMapMode) {
            instance.mapView.setMapMode(isMapMode);
            instance.heatMapManager.setDrawingEnabled(!isMapMode);
        }
        // Layer flags become one request type: heat only gives 2, region only gives 4, both give 2
        // + 4 = 6, and neither stays -1.
        int type = -1;
        if (heatOn) {
            type = 2;
        }
        if (regoinOn) {
            if (type == -1) {
                type = 4;
            } else {
                type += 4;
            }
        }
        // Only a changed type clears the current layers, stores the new type and re-enables the
        // overlay; for example stored 2 with region turned on becomes 6, so the old heat layers
        // are dropped.
        if (type != HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()) {
            clearHeatMap();
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(type);
            instance.overlayManager.enableHeatMap();
        }
    }

    /**
     * 缩放到最佳视野
     *
     * @param request 最佳视野请求，优先级低于当前优先级时不缩放
     */
    public static boolean applyBestView(BestViewRequest request) {
        // Without an instance no view change is attempted and false is returned.
        if (instance != null) {
            return instance.bestViewController.applyRequest(request);
        }
        return false;
    }

    /**
     * 获取最佳视野控制器
     */
    public static BestViewController getBestViewController() {
        return instance == null ? null : instance.bestViewController;
    }

    public void onEnter() {
        DriverLogger.getInstance().info(TAG, "enter");
        heatMapManager.onEnter();
        overlayManager.bind();
        buyoutController.onEnter();
        stayingAreaController.onEnter();
        dispatchController.onEnter();
    }

    public void onLeave() {
        DriverLogger.getInstance().info(TAG, "leave");
        // setMapMode is static and acts on the current instance; leaving map mode here turns heat
        // drawing back on before the drawer is destroyed.
        setMapMode(false);
        heatMapManager.onDestroy();
        overlayManager.reset();
        buyoutController.onDestroy();
        stayingAreaController.onLeave();
        dispatchController.onDestroy();
    }

    public void onResume() {
        DriverLogger.getInstance().info(TAG, "onResume");
        heatMapManager.onResume();
        overlayManager.resume();
        buyoutController.onResume();
        stayingAreaController.onResume();
        dispatchController.onResume();
    }

    public void onPause() {
        DriverLogger.getInstance().info(TAG, "onPause");
        heatMapManager.onPause();
        overlayManager.unbind();
        buyoutController.onPause();
        stayingAreaController.onPause();
        dispatchController.onPause();
    }

    /**
     * Only logs; teardown of the sub-controllers happens in onLeave and release().
     */
    public void onDestroy() {
        DriverLogger.getInstance().info(TAG, "onDestroy");
    }

    /**
     * Each sub-controller is released before the store is cleared and the instance dropped.
     */
    public static void release() {
        if (instance != null) {
            instance.heatMapManager.releaseSubscriptions();
            instance.buyoutController.dispose();
            instance.stayingAreaController.destroy();
            instance.dispatchController.onDestroy();
            if (instance.viewModelStore != null) {
                instance.viewModelStore.clear();
            }
        }
        // Cleared even when already null; the next getInstance builds fresh controllers and runs
        // callbacks queued since.
        instance = null;
        // These resets run whether or not an instance existed.
        DriverSchedulingManager.Companion.getInstance().reset();
        FenceActiveManager.Companion.getInstance().reset();
        // Every Callback implementation found by the service loader is told about the release;
        // null entries are skipped.
        for (com.didi.map.sdk.homepage.api.Callback callback : ServiceFactory.load(com.didi.map.sdk.homepage.api.Callback.class)) {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Created lazily here; release() clears it, which ends its ViewModels.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    // 控制地图叠加层显隐性
    public void setOverlayVisible(boolean visible) {
        // Hiding the overlays also makes the buyout drawer refresh; showing them does not.
        if (overlayManager != null) {
            overlayManager.setVisible(visible);
        }
        if (!visible && buyoutController != null) {
            buyoutController.refresh();
        }
    }

    // 设置圈ID
    public void setOverlayData(List<String> list) {
        if (overlayManager != null) {
            overlayManager.setFenceIds(list);
        }
    }

    /**
     * 热区数据更新后的回调
     */
    public interface MapUpdateListener {
        void onUpdate();
    }

    /**
     * Plain unsynchronized list, so registration and updates are expected on one thread.
     */
    private List<MapUpdateListener> mapUpdateListeners = new ArrayList<>();

    /**
     * Uses equals, so registering the same listener twice keeps a single entry and one call per
     * update.
     */
    public void addMapUpdateListener(MapUpdateListener listener) {
        if (!mapUpdateListeners.contains(listener)) {
            mapUpdateListeners.add(listener);
        }
    }

    public void removeMapUpdateListener(MapUpdateListener listener) {
        mapUpdateListeners.remove(listener);
    }

    /**
     * Receives the controller once it exists, either at once from whenReady or later from
     * getInstance.
     */
    public interface ControllerCallback {
        void callback(HomePageController controller);
    }
}
