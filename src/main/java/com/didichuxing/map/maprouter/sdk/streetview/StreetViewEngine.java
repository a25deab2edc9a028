/*
 * Singleton coordinator for the pickup street view. updateHint builds a StreetViewHintModel from
 * PickupHint and hands it, the context and statusCallback to a StreetViewStatusManager;
 * onDriverInfo then forwards each driver update to that manager, stores routes, fills
 * StreetViewTracker and posts an EventData on EventBus. The manager calls back into
 * statusCallback, which speaks one tip, posts a notification when the app is in the background, or
 * tells the weakly held DisplayListener which picture to show.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.ListUtil;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.sharetrack.common.StatsReporter;
import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;
import com.didi.map.streetview.MapStreetViewParam;
import com.didi.map.streetview.StreetViewSize;
import com.didichuxing.map.maprouter.sdk.floatview.FloatViewBridge;
import com.didichuxing.map.maprouter.sdk.tts.TtsFacade;
import com.didichuxing.map.maprouter.sdk.notification.StreetViewNotifier;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 实景
 */
public class StreetViewEngine implements IStreetViewEngine {

    public static int MODE_BIG = 1;
    public static int MODE_SMALL;
    public static int UNSET_VALUE = -1;
    /**
     * Shared by every use; it stays null until getInstance receives a non-null context, and while
     * null updateHint and onDriverInfo return early.
     */
    private static Context appContext;
    private String orderId = "";
    public static int DEFAULT_NEAR_DISTANCE = 500;
    /**
     * Held weakly so the engine does not keep the view alive; every use checks get() for null
     * first.
     */
    private WeakReference<DisplayListener> displayListenerRef;
    public static int MID_DISTANCE = 280;
    private StreetViewHintModel hintModel;

    private static class SingletonHolder {
        private static StreetViewEngine INSTANCE = new StreetViewEngine();
    }

    private StreetViewEngine() {
    }

    public static StreetViewEngine getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * True only when routes, both picture sizes and the departure point are set, supplied by
     * onDriverInfo, onDistanceChanged, onAheadChanged and updatePosition.
     */
    private boolean isModuleReady() {
        if (streetViewModule == null) {
            return false;
        } else if (streetViewModule.routes == null) {
            return false;
        } else if (streetViewModule.getSmallStreetViewSize() == null) {
            return false;
        } else if (streetViewModule.getBigStreetViewSize() == null) {
            return false;
        }
        return streetViewModule.getDeparturePoint() != null;

    }

    /**
     * Read by the status manager, which compares it with MODE_BIG to choose between big and small
     * pictures; changed only through setArrivedState.
     */
    private int arrivedState = UNSET_VALUE; // -1.未设置到达状态

    public void setArrivedState(int state) {
        arrivedState = state;
    }

    public int getArrivedState() {
        return arrivedState;
    }

    private boolean inquiryShown; // 询问框是否已经展示

    public void setInquiryShown(boolean shown) {
        inquiryShown = shown;
        RouterUtils.logDebugFormat("StreetViewEngine", "StreetView inquiry has shown? " + shown);
    }

    public boolean isInquiryShown() {
        return inquiryShown;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }


    /**
     * Status 1 and 4 reset the manager's triggers even with no hint loaded. Status 2 enters the
     * wait scene and status 4 closes the picture, but only when a hint model exists or
     * arrivedState is set. Example: status 4 with no hint and arrivedState -1 resets but does not
     * call onClose.
     */
    public void onStatusChanged(int status) {

        if (statusManager != null) {
            if (status == 1
                    || status == 4) { // 重置
                statusManager.resetAll();
            }
        }

        if (hintModel == null
                && arrivedState == UNSET_VALUE) {
            return;
        }

        if (statusManager != null) {
            if (status == 2) {
                statusManager.enterWaitScene();
            }
        }

        if (displayListenerRef != null && displayListenerRef.get() != null) {
            if (status == 4) {
                displayListenerRef.get().onClose();
                RouterUtils.logDebugFormat("StreetViewEngine", "call close street view");
            }
        }

    }


    /**
     * Last two non-null ids given to onOrderChanged, kept apart from the orderId set through
     * setOrderId.
     */
    private String previousOrderId = "";
    private String currentOrderId = "";

    public void onOrderChanged(String orderId) {
        if (orderId == null) {
            return;
        }
        previousOrderId = currentOrderId;
        currentOrderId = orderId;

        // Only a change from a non-empty id to an empty one clears state: "A" then "" resets,
        // while "" then "A" or "A" then "B" do not.
        if (!previousOrderId.isEmpty() && currentOrderId.isEmpty()) {
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView order changed, should clear");
            resetOnOrderChange();
        }
    }

    // 对外提供参数获取的接口
    private MapStreetViewParam streetViewModule = new MapStreetViewParam();

    /**
     * Sets the departure point checked by isModuleReady and gives the same position to the tracker
     * as its arrow location.
     */
    public void updatePosition(double lat, double lon) {
        if (streetViewModule != null) {
            streetViewModule.setDeparturePoint(new LatLng(lat, lon));
        }
        StreetViewTracker.getInstance().setArrowLatLng(new LatLng(lat, lon));

    }

    /**
     * Number of tips spoken; onArrivedWithDistance allows one, and only resetOnOrderChange sets it
     * back to zero.
     */
    private int ttsPlayCount = 0;

    private void resetOnOrderChange() {
        ttsPlayCount = 0;
        // Depends on the id from setOrderId, not currentOrderId, which is already empty when this
        // runs.
        if (!getOrderId().isEmpty()
                && displayListenerRef != null
                && displayListenerRef.get() != null) {
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView close due to order change");
            displayListenerRef.get().onClose();
        }
    }

    /**
     * Nearby-pickup hints or a non-empty intersection list return early and leave the previous
     * model and listener in place; a missing pickupGuideFunc detaches the listener but keeps the
     * old model; a null hint clears the model. Whatever remains is then pushed to the manager with
     * the context.
     */
    public void updateHint(PickupHint hintData) {
        if (appContext == null) {
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView [setTipsData] context = null");
            return;
        }
        if (RouterUtils.isJpApp(appContext)) {
            return;
        }
        if (hintData != null) {
            if (hintData.pickupNearbyHint != null
                    || !ListUtil.isNullOrEmpty(hintData.intersectionsHints)) {
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView airport data is not null, so do not show street view 1");
                return;
            }
            if (hintData.pickupGuideFunc != null) {
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView data is " + hintData.pickupGuideFunc.toString());

                statusManager.setListener(statusCallback);

                hintModel = new StreetViewHintModel();
                // A null ShowStreetScape counts as false, which makes the manager's canShow reject
                // every update.
                hintModel.inNeedShowStreetView = hintData.pickupGuideFunc.ShowStreetScape != null ? hintData.pickupGuideFunc.ShowStreetScape : false;
                hintModel.toRoadPosition = hintData.pickupGuideFunc.PosToRoute;
                StreetViewTracker.getInstance().setDirectionType(hintModel.toRoadPosition);
                if (hintData.driverBeyondPickupFunc != null) {
                    // When true, the manager fires the nearby picture and notification on the
                    // first accepted update without the distance thresholds.
                    hintModel.isNearbyPickup = hintData.driverBeyondPickupFunc.BeyondPickup;
                }
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView Model: " + hintModel.toString());

            } else {
                statusManager.setListener(null);
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView ora pickup data null, so do not show street view 2");
            }
        } else {
            hintModel = null;
            statusManager.setListener(null);
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView ora hint data null, so do not show street view 3");
        }

        if (statusManager != null) {
            statusManager.setContext(appContext);
            statusManager.setHintModel(hintModel);
        }


    }

    public void setDisplayListener(DisplayListener listener) {
        // Each call replaces the previous listener; a null listener yields a reference whose get()
        // is null, which every caller checks.
        displayListenerRef = new WeakReference<>(listener);

    }

    // 配置大、小实景图大小
    public void onDistanceChanged(int width, int height) {
        // These arguments become the small picture size checked by isModuleReady.
        if (streetViewModule != null) {
            streetViewModule.setSmallStreetViewSize(new StreetViewSize(width, height));
        }

    }

    public void onAheadChanged(int width, int height) {
        if (streetViewModule != null) {
            streetViewModule.setBigStreetViewSize(new StreetViewSize(width, height));
        }
    }

    // 获取获取实景图参数实体类
    public MapStreetViewParam getStreetViewModule() {
        // Returns null until every part checked by isModuleReady is present, so callers must
        // handle null.
        if (isModuleReady()) {
            return streetViewModule;
        } else {
            return null;
        }
    }

    public void onRouteUpdate(List<LatLng> list) {
    }

    /**
     * Lives as long as the engine; updateHint attaches statusCallback to it or detaches it.
     */
    private IStreetViewStatusManager statusManager = new StreetViewStatusManager();
    private IStreetViewStatusManager.StatusListener statusCallback = new IStreetViewStatusManager.StatusListener() {

        @Override
        public void onArrivedWithDistance(IStreetViewStatusManager.ArrivedType arrivedType, int distance) {
            // This early return does not use up the single allowed play.
            if (StatsReporter.OmegaTracker.isNoRoad()) {
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView tts not play no road");
                return;
            }
            // Example: the first call raises ttsPlayCount from 0 to 1 and plays; later calls
            // return here until an order change resets the count.
            if (ttsPlayCount >= 1) { // 不超过一次
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView tts reach its limit");
                return;
            }
            ttsPlayCount++;
            RouterUtils.logDebugFormat("StreetViewEngine", "tts data: " + arrivedType + ", " + distance);
            String tts = StreetViewTips.getArrivedTipWithEda(appContext, hintModel, arrivedType, distance);
            playTts(tts);

        }

        @Override
        public void onArrived(IStreetViewStatusManager.ArrivedType arrivedType) {

            // A notification is posted only when FloatViewBridge does not report the app in front.
            if (FloatViewBridge.getInstance(appContext).isDidiAppOnFront()) {
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView notification not show background");
                return;
            }
            String content = StreetViewTips.getArrivedTip(appContext, hintModel, arrivedType);
            showNotification(content);
        }

        @Override
        public void onPictureChange(IStreetViewStatusManager.PictureShowType type) {
            // Picture changes reach the view only while isStreetViewEnabled is on and the listener
            // is still alive.
            if (!ApolloUtils.isStreetViewEnabled()) {
                RouterUtils.logDebugFormat("StreetViewEngine", "StreetView should not show_Apollo engine");
                return;
            }
            RouterUtils.logDebugFormat("StreetViewEngine", "[onTriggerPictureAutoSwitch] ArrivedType = " + type);

            if (displayListenerRef != null
                    && displayListenerRef.get() != null) {
                displayListenerRef.get().onPictureShow(type);
                RouterUtils.logDebugFormat("StreetViewEngine", "call show street view");
            }
        }

    };

    /**
     * One instance is reused, so each post carries the same object with refreshed fields.
     */
    private StreetViewEvents.EventData eventData;

    /**
     * Ignored until the context and a hint model exist. A route replaces the module's routes only
     * with at least two points, and the manager, whose callbacks run inside updateDriverInfo, is
     * updated before the tracker fields are set and the event is posted.
     */
    public void onDriverInfo(DriverTrackInfo info) {

        if (appContext == null) {
            RouterUtils.logDebugFormat("StreetViewEngine", "updateStatusFromDriver context is null");
            return;
        }

        if (hintModel == null) {
            return;
        }

        if (info != null && info.routePoints != null) {
            if (info.routePoints.size() >= 2
                    && streetViewModule != null) {
                streetViewModule.routes = info.routePoints;
            }
        }

        if(statusManager != null){
            statusManager.updateDriverInfo(info);
        }

        if (info != null) {
            StreetViewTracker.getInstance().setOpenType(info.openType);
            StreetViewTracker.getInstance().setType(info.type);
            StreetViewTracker.getInstance().setEdaShowRoute(info.eda);
            StreetViewTracker.getInstance().setDirectionType(info.directionType);
            StreetViewTracker.getInstance().setCorrect(info.correct);
            if(eventData==null){
                eventData = new StreetViewEvents.EventData();
            }
            eventData.arrived = info.isArrived;
            eventData.distance = info.eda;
            EventBus.getDefault().post(eventData);
        }


    }

    /**
     * Speaks and reports the tip only when isTtsEnabled; otherwise the text is only logged.
     */
    private  void playTts(String tts) {
        if (ApolloUtils.isTtsEnabled()) {
            TtsFacade.lookupCode(tts, 3);
            StreetViewTracker.getInstance().reportMeetingTts(appContext);
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView tts played");
        } else {
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView tts should not play");
        }
    }

    /**
     * Posts through StreetViewNotifier and reports the push only when isNotificationEnabled is on.
     */
    private void showNotification(String content){
        if (ApolloUtils.isNotificationEnabled()) {
            StreetViewNotifier.showNotification(appContext, content);
            StreetViewTracker.getInstance().reportMeetingPush();
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView notification shown");
        } else {
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView notification should not show");
        }
    }

    /**
     * Rearms the manager's one-shot triggers for later updates, then asks the view to hide the
     * inquiry; does nothing before a hint model exists.
     */
    public void onHideInquiry() {
        if (hintModel == null) {
            return;
        }
        if(statusManager != null){
            statusManager.resetOffRoute();
        }
        if (displayListenerRef != null
                && displayListenerRef.get() != null
                && ApolloUtils.isStreetViewEnabled()) {
            displayListenerRef.get().onPictureShow(IStreetViewStatusManager.PictureShowType.HIDE_INQUIRY);
            RouterUtils.logDebugFormat("StreetViewEngine", "StreetView gone the inquiry");
        }
    }

    /**
     * Unlike onStatusChanged, resets and closes without needing a hint or an arrived state.
     */
    public void onReset() {
        if(statusManager != null) {
            statusManager.resetAll();
        }
        if(displayListenerRef != null){
            if(displayListenerRef.get() != null){
                displayListenerRef.get().onClose();
            }
        }
    }


    public void onDriveAway() {
        RouterUtils.logDebugFormat("StreetViewEngine","StreetView drive away");
        if(statusManager!= null){
            statusManager.onDriveAway();
        }
    }
}
