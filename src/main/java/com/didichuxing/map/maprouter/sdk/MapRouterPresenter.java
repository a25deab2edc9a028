/*
 * Forwards map router requests from the view to a BusinessDispatcher and to the view's map skin
 * and nav skin layer. Starting waits for the map. While isMapReady is false, start posts a message
 * to a main-looper Handler that rechecks every 100 ms and then hands the delegate to the
 * dispatcher. onResume and onPause record map visibility, and that flag is applied again whenever
 * the business flow actually starts. Layout setters call attachMapView before touching the skin.
 * onDestroyBusiness cancels any pending start, stops with END_SCENE, destroys the dispatcher and
 * nulls it, so later dispatcher-backed calls do nothing or return defaults.
 */
package com.didichuxing.map.maprouter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.map.maprouter.sdk.business.BusinessDispatcher;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.traffic.TrafficLayerPrefs;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.nightmode.sdk.NightModeState;

public class MapRouterPresenter implements IMapRouterContract.IPresenter {
    /**
     * Becomes null after onDestroyBusiness, which is why every use is null-checked.
     */
    private BusinessDispatcher businessRouter;
    private IMapRouterContract.IViewInternal viewInternal;
    /**
     * Visibility recorded by the last onResume or onPause, reapplied in startBusinessNow so a
     * delayed start matches the current lifecycle state.
     */
    private boolean onMapVisibility = false;
    // Retries the start until the map is ready
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What code 1 is the deferred start posted by postStart. It either starts now or
            // reposts itself, so polling continues every 100 ms until the map is ready or the
            // message is removed.
            if (msg.what == 1) {
                if (viewInternal.isMapReady()) {
                    NavDelegate delegate = (NavDelegate) msg.obj;
                    startBusinessNow(delegate);
                } else {
                    postStart((NavDelegate) msg.obj);
                }
            }
        }
    };
    private int broadOrderId = -1;

    /**
     * Private so instances come from create. The dispatcher is built from the same view before the
     * null check below.
     */
    private MapRouterPresenter(IMapRouterContract.IViewInternal iView) {
        viewInternal = iView;
        businessRouter = new BusinessDispatcher(iView);
        if (viewInternal != null && viewInternal.getMapSkin() != null) {
            // Routes margin changes from the skin to the dispatcher until attachMapView registers
            // the view itself as the listener.
            viewInternal.getMapSkin().setMarginChangeListener(paddings -> applyMargin(paddings));
        }
    }

    private void applyMargin(Padding padding) {
        if (businessRouter != null && padding != null) {
            businessRouter.setMargin(padding);
        }
    }

    public static IMapRouterContract.IPresenter create(IMapRouterContract.IViewInternal viewInternal) {
        return new MapRouterPresenter(viewInternal);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        RouterUtils.logDebugFormat("MapRouterPresenter", "onResume");
        onMapVisibility = true;
        setMapVisibility(true);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        RouterUtils.logDebugFormat("MapRouterPresenter", "onPause");
        onMapVisibility = false;
        setMapVisibility(false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // When the isFinishShareTrack switch is on, lifecycle destruction leaves the business
        // running, and teardown happens only through a direct call to onDestroyBusiness.
        if (!ApolloUtils.isFinishShareTrack()) {
            RouterUtils.logDebugFormat("MapRouterPresenter", "onDestroy with lifecycle");
            onDestroyBusiness();
        }
    }

    public void onDestroyBusiness() {
        RouterUtils.logDebugFormat("MapRouterPresenter", "onDestroy ");
        // Removing the pending start first keeps a queued retry from calling startBusinessNow
        // after the dispatcher is destroyed.
        messageHandler.removeMessages(1);
        // Must run before the dispatcher is nulled, because stop does nothing without it.
        stop(null, IncomingSceneType.END_SCENE);
        if (businessRouter != null) {
            businessRouter.destroy();
            businessRouter = null;
        }
    }

    public void setMapVisibility(boolean isVisibility) {
        if (businessRouter != null) {
            businessRouter.resume(isVisibility);
        }
    }

    @Override
    public void setMargin(Padding padding) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            RouterUtils.logDebugFormat("MapRouterPresenter", "onNewMargin error");
            return;
        }
        // Registers the view as margin listener before the skin is initialised with the new
        // padding.
        attachMapView();

       viewInternal.getMapSkin().initWithContext(padding, viewInternal.getApplicationContext());
    }

    @Override
    public void updateLayout(NamedPoint transitionPassPoint, PointSnapshot startPoint, NamedPoint endPoint) {
        if (businessRouter != null) {
            businessRouter.updateLayout(transitionPassPoint, startPoint, endPoint);
        }
    }

    @Override
    public void setZoomLevel(float zoom) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        viewInternal.getMapSkin().setZoomLevel(zoom);
        // The zoom goes to both the map skin and, when present, the nav skin layer so the two stay
        // in step.
        if (viewInternal!= null && viewInternal.getNavSkin() != null) {
            viewInternal.getNavSkin().setZoomLevel(zoom);
        }
    }

    @Override
    public View applyTopView(View topView, NightModeState nightModeState) {
        if (businessRouter != null) {
            return businessRouter.applyTopView(topView, nightModeState);
        }
        return null;
    }

    @Override
    public View applyBottomView(View bottomView, NightModeState nightModeState) {
        if (businessRouter != null) {
            return businessRouter.applyBottomView(bottomView, nightModeState);
        }
        return null;
    }

    /**
     * Skipped for apps that RouterUtils reports as Tw or Bus, so those keep whatever listener was
     * set earlier. Otherwise the view is cast to MapRouterView, so the view must be that class or
     * a ClassCastException is thrown.
     */
    private void attachMapView() {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }

        if (RouterUtils.isTwApp(viewInternal.getApplicationContext())) {
            return;
        }

        if (RouterUtils.isBusApp(viewInternal.getApplicationContext())) {
            return;
        }

        viewInternal.getMapSkin().setMarginChangeListener((MapRouterView) viewInternal);
    }

    @Override
    public void start(NavDelegate delegate) {
        RouterUtils.logDebugFormat("MapRouterPresenter", "====start");
        if (viewInternal == null) {
            return;
        }
        // The broad order id is captured from the delegate's order info before any wait for map
        // readiness.
        if (delegate != null) {
            final OrderInfo orderInfo = delegate.getOrderInfo();
            if (orderInfo != null) {
                broadOrderId = orderInfo.getBroadOrderId();
            }
        }
        // If the map is not ready the start is deferred. Example: start called at t=0 with the map
        // ready at t=250 ms gives checks at 100 and 200 ms that repost, and the check at 300 ms
        // starts the business.
        if (!viewInternal.isMapReady()) {
            postStart(delegate);
        } else {
            startBusinessNow(delegate);
        }
    }

    private void postStart(NavDelegate delegate) {
        final Message message = Message.obtain();
        message.obj = delegate;
        message.what = 1;
        // Clearing earlier start messages keeps only one retry pending, so if start is called
        // twice before the map is ready only the latest delegate is used.
        messageHandler.removeMessages(1);
        messageHandler.sendMessageDelayed(message, 100);
    }

    private void startBusinessNow(NavDelegate delegate) {
        if (businessRouter != null) {
            // The delegate goes to the dispatcher first, then resume applies the recorded
            // visibility, so a start before onResume begins hidden.
            businessRouter.sendContract(delegate);
            RouterUtils.logDebugFormat("MapRouterPresenter", "start business with onMapVisibility = " + onMapVisibility);
            businessRouter.resume(onMapVisibility);
        }
    }


    @Override
    public void stop(EventCallback eventCallback, IncomingSceneType incomingSceneType) {
        if (businessRouter != null) {
            // A null scene type is logged and turned into UNKNOWN, so the dispatcher never
            // receives null.
            if (incomingSceneType == null) {
                RouterUtils.logDebugFormat("MapRouterPresenter", "incomingSceneType is null");
                incomingSceneType = IncomingSceneType.UNKNOWN;
            } else {
                RouterUtils.logDebugFormat("MapRouterPresenter", "incomingSceneType is " + incomingSceneType);
            }
            businessRouter.stop(eventCallback, incomingSceneType);
        }
    }

    @Override
    public ParkingData getParkingData(int value) {
        if (businessRouter != null) {
            return businessRouter.getParkingData(value);
        }
        // STATION is the fallback once the dispatcher has been destroyed.
        return ParkingData.STATION;
    }

    @Override
    public void setNavSafeTool(View customView){
        if(viewInternal==null){
            RouterUtils.logDebugFormat("MapRouterPresenter", "setNavSafeTool error");
            return;
        }
        viewInternal.setNavSafeTool(customView);
    }

    @Override
    public void reset() {
        if (businessRouter != null) {
            businessRouter.reset();
        }
    }

    @Override
    public void onScenePaused() {
        if (businessRouter != null) {
            businessRouter.onScenePaused();
        }
    }

    @Override
    public void setBackgroundMode(boolean blackMode) {
        if (viewInternal != null && viewInternal.getApplicationContext() != null) {
            // The same flag is stored as the traffic-event visibility preference, which
            // isTrafficEventVisible reads back, and is also passed to the dispatcher.
            TrafficLayerPrefs.getInstance(viewInternal.getApplicationContext()).setTrafficEventVisible(blackMode);
        }
        if (businessRouter != null) {
            businessRouter.setBackgroundMode(blackMode);
        }
    }

    @Override
    public boolean isTrafficEventVisible() {
        if (viewInternal != null && viewInternal.getApplicationContext() != null) {
            // Reads the stored preference and returns false when no view or context is available.
            return TrafficLayerPrefs.getInstance(viewInternal.getApplicationContext()).isTrafficEventVisible();
        }
        return false;
    }

    @Override
    public void setBottomInset(int value) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        viewInternal.getMapSkin().setBottomInset(value);
    }

    @Override
    public void setLeftBottom(int value) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        // The value sets the map skin's status icon and, when a nav skin exists, that layer's
        // left-bottom position.
        viewInternal.getMapSkin().setStatusIcon(value);
        if (viewInternal.getNavSkin() != null) {
            viewInternal.getNavSkin().setLeftBottom(value);
        }
    }

    @Override
    public void setRightBottom(int value) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        // The value sets the map skin's bottom margin and, when a nav skin exists, that layer's
        // right-bottom position.
        viewInternal.getMapSkin().setBottomMargin(value);
        if (viewInternal.getNavSkin() != null) {
            viewInternal.getNavSkin().setRightBottom(value);
        }
    }

    @Override
    public void setBackgroundAlpha(int value) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        viewInternal.getMapSkin().setBackgroundAlpha(value);
    }

    @Override
    public void setNavTelephonyBtn(View telephonyView) {
        if(viewInternal==null){
            RouterUtils.logDebugFormat("MapRouterPresenter", "setNavSafeTool error");
            return;
        }
        viewInternal.setNavTelephonyBtn(telephonyView);
    }


    @Override
    public void setCompassVisible(boolean visible) {
        if (viewInternal == null || viewInternal.getMapSkin() == null) {
            return;
        }
        attachMapView();
        viewInternal.getMapSkin().setCompassVisible(visible);
    }

    /**
     * 通知页面的拼单状态
     *
     * @param isShow 是否展示拼单或者是非拼单
     */
    @Override
    public void notifyBroadOrderState(boolean isShow, int broadOrderType) {
        // The catch keeps a failure in the toggle lookup or the dispatcher from reaching the
        // caller; it is only printed and logged.
        try {
            // While this remote toggle is enabled, broad-order changes are ignored and the map
            // lock is left as it is.
            if (ApolloSdk.getToggle("global_driver_map_broadorder_change").isEnabled()) {
                DLog.d("MapRouterPresenter", "global_driver_map_broadorder_change allow stop notify Map bestView");
                return;
            }
            if (businessRouter != null) {
                // Passes both the show state and the broad order type to the dispatcher's map
                // lock.
                businessRouter.setMapLocked(isShow, broadOrderType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("MapRouterPresenter", "notifyBroadOrderStateChange -- exp = " + e);
        }
    }

    /**
     * Package-private accessor for the dispatcher's route view, which is null once the dispatcher
     * is destroyed.
     */
    NavSkinLayer getNavBusiness() {
        if (businessRouter != null) {
            return businessRouter.getRouteView();
        }
        return null;
    }
}
