/*
 * Turns driver updates into a preload, a picture trigger, a TTS callback and a notification
 * callback, each fired at most once until a reset clears its flag. updateDriverInfo runs them in
 * that order, then sends the inquiry signal on every arrived update. updateDriverInfo,
 * enterWaitScene and onDriveAway all require canShow and a listener, and the last two read
 * StreetViewEngine's arrived state to pick a big or small picture.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

import android.content.Context;

import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class StreetViewStatusManager implements IStreetViewStatusManager {

    private DriverTrackInfo driverInfo;

    public void setHintModel(StreetViewHintModel hintModel) {
        this.hintModel = hintModel;
    }

    private StreetViewHintModel hintModel;

    /**
     * Set by StreetViewEngine.updateHint; while null, updateDriverInfo, enterWaitScene and
     * onDriveAway return before any trigger.
     */
    private StatusListener listener;

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void enterWaitScene(){

            // Besides canShow, a context is needed because the engine's arrived state is read
            // through getInstance(context).
            if (context == null
                    || !canShow()
                    || !ApolloUtils.isStreetViewEnabled()) {
                return;
            }
            if (listener == null) {
                return;
            }

            StreetViewTracker.getInstance().setType(2);
            StreetViewTracker.getInstance().setOpenType(5);

            // Arrived drivers get the small picture, with a close report of 2 when the engine's
            // state was MODE_BIG. Otherwise the picture follows that state: big for MODE_BIG,
            // small for anything else, including -1.
            if (driverInfo != null && driverInfo.isArrived) {
                RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView change to small due to wait");
                listener.onPictureChange(PictureShowType.SMALL);

                if (StreetViewEngine.getInstance(context).getArrivedState() == StreetViewEngine.MODE_BIG) {
                    StreetViewTracker.getInstance().reportClose(2);
                }

            } else {
                if (StreetViewEngine.getInstance(context).getArrivedState() == StreetViewEngine.MODE_BIG) {
                    listener.onPictureChange(PictureShowType.BIG);
                } else {
                    listener.onPictureChange(PictureShowType.SMALL);
                }
            }

            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView change to wait scene");


    }

    /**
     * Stored before canShow, so canShow and enterWaitScene see the latest info even when nothing
     * fires; a null info makes canShow fail.
     */
    public void updateDriverInfo(DriverTrackInfo info) {
        driverInfo = info;
        if (!canShow()) {
            return;
        }
        if (listener == null) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView listener is null");
            return;
        }
        // Detailed logging only for eda from 0 to 499.
        if (driverInfo.eda >= 0 && driverInfo.eda < 500) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView info: " + info.toString());
        }

        checkPreLoad();
        triggerPictureByDistance();
        triggerTts();
        triggerNotification();
        showInquiry();

    }

    public void resetOffRoute(){
        resetOffRouteStatus();
    }

    public void resetAll() {
       resetOffRouteStatus();
       RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView reset all status");
    }

    /**
     * Rearms all four triggers; firstTrigger is not restored, so after the first non-arrived
     * trigger later ones record state 2.
     */
    private void resetOffRouteStatus(){
        triggered = false;
        preLoaded = false;
        ttsTriggered = false;
        notificationTriggered = false;
        RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView reset off route status");
    }

    private Context context;
    public void setContext(Context context) {
        this.context = context;
    }

    private boolean preLoaded = false;
    private boolean triggered = false;
    private boolean ttsTriggered = false;
    private boolean notificationTriggered = false;
    private boolean firstTrigger = true;

    // 开始前置data
    private void checkPreLoad() {

        if (preLoaded) {
            return;
        }
        // Fires once eda drops to getLoadEda or below, for example eda 300 with a threshold of
        // 400, ignoring canTrigger and nearby pickup.
        if (driverInfo.eda > ApolloUtils.getLoadEda()) {
            return;
        }
        preLoaded = true;
        listener.onPictureChange(PictureShowType.PRE_LOAD);


    }

    // 展示大图、小图
    private void triggerPictureByDistance() {
        if (triggered) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView has trigger before");
            return;
        }
        // Nearby pickups show the picture on the first accepted update regardless of eda or
        // canTrigger; group 1 picks BIG_NEARBY, any other SMALL_NEARBY.
        if (hintModel.isNearbyPickup) {
            StreetViewTracker.getInstance().setState(driverInfo.isArrived ? 0 : 1);
            StreetViewTracker.getInstance().setOpenType(4);
            if (ApolloUtils.getStreetViewGroup() == 1) { // 大图
                StreetViewTracker.getInstance().setType(2);
                listener.onPictureChange(PictureShowType.BIG_NEARBY);
            }else{ // 小图（默认）
                StreetViewTracker.getInstance().setType(2);
                listener.onPictureChange(PictureShowType.SMALL_NEARBY);
            }
        } else {

            if (driverInfo.eda > ApolloUtils.getPhotoShowEda()) {
                return;
            }

            if(!driverInfo.canTrigger){
                return;
            }

            if (driverInfo.isArrived) {
                StreetViewTracker.getInstance().setState(0);
            } else {
                if (firstTrigger) {
                    StreetViewTracker.getInstance().setState(1);
                    firstTrigger = false;
                } else {
                    StreetViewTracker.getInstance().setState(2);
                }
            }

            int type = 0;
            // The eda test always holds after the return above, so count decides: count 1 gives 0,
            // count 3 gives 2.
            if (driverInfo.eda <= ApolloUtils.getPhotoShowEda() && driverInfo.count > 1) {
                type = 2;
            }
            StreetViewTracker.getInstance().setOpenType(type);


            if (ApolloUtils.getStreetViewGroup() == 1) { // 大图
                StreetViewTracker.getInstance().setType(2);
                listener.onPictureChange(PictureShowType.BIG);
            }else{ // 小图（默认）
                StreetViewTracker.getInstance().setType(2);
                listener.onPictureChange(PictureShowType.SMALL);
            }
        }

        // Set in both branches, so another picture trigger needs resetOffRoute or resetAll.
        triggered = true;
        RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView has triggered with model:" + driverInfo.toString());

    }

    // 触发tts
    private void triggerTts() {
        if (ttsTriggered) {
            return;
        }
        // Nearby pickups only record the distance type and return without setting ttsTriggered, so
        // no tip is requested and this branch repeats on every update.
        if (hintModel.isNearbyPickup) {
            StreetViewTracker.getInstance().setDistanceType(driverInfo.isArrived ? 0 : 2);
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView tts nearby trigger");
            return;
        } else {
            if (driverInfo.eda > ApolloUtils.getTtsEda()) {
                return;
            }
            if (!driverInfo.canTrigger) {
                return;
            }
            StreetViewTracker.getInstance().setDistanceType(driverInfo.isArrived ? 1 : 2);

            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView tts not nearby trigger");

            // Example: eda 120 with isArrived false sends ALMOST_ARRIVE and 120, provided 120 is
            // within getTtsEda.
            listener.onArrivedWithDistance(driverInfo.isArrived ? ArrivedType.ALREADY_ARRIVED : ArrivedType.ALMOST_ARRIVE, driverInfo.eda);

        }
        ttsTriggered = true;

    }

    // 触发推送，即通知栏提醒用户回到页面
    private void triggerNotification() {
        if (notificationTriggered) {
            return;
        }
        // Nearby pickups skip the eda and canTrigger checks and notify on the first accepted
        // update.
        if (hintModel.isNearbyPickup) {
            StreetViewTracker.getInstance().setDistanceType(driverInfo.isArrived ? 0 : 2);
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView notification nearby trigger");
        } else {
            if (driverInfo.eda > ApolloUtils.getPushEda()) {
                return;
            }
            if(!driverInfo.canTrigger){
                return;
            }
            StreetViewTracker.getInstance().setDistanceType(driverInfo.isArrived ? 1 : 2);
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView notification not nearby trigger");
        }
        listener.onArrived(driverInfo.isArrived ? ArrivedType.ALREADY_ARRIVED : ArrivedType.ALMOST_ARRIVE);
        notificationTriggered = true;
    }

    // 开始展示录单
    private void showInquiry() {
        // No one-shot flag, so SHOW_INQUIRY is sent again on every accepted update while isArrived
        // is true.
        if (!ApolloUtils.isStreetViewEnabled()) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView should not show_Apollo first arrived");
            return;
        }
        if (driverInfo.isArrived) { // 已经到达上车点
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView INQUIRY: is Arrived and eda: " + driverInfo.eda);
            listener.onPictureChange(PictureShowType.SHOW_INQUIRY);
        }
    }

    /**
     * Needs a hint that allows street view and driver info whose lastEda is at least getEventEda;
     * lastEda 800 against a threshold of 1000 fails.
     */
    private boolean canShow() {
        if (hintModel == null
                || !hintModel.inNeedShowStreetView) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView should not show_ora");
            return false;
        }
        if (driverInfo == null
                || driverInfo.lastEda < ApolloUtils.getEventEda()
                ) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView should not show_last_eda");
            return false;
        }
        return true;

    }

    @Override
    public void onDriveAway() {
        // 无权限不走后续逻辑
        if (!canShow()) {
            return;
        }
        if (listener == null) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", "StreetView listener is null drive_away");
            return;
        }

        // Acts only when the engine's arrived state is MODE_BIG, recording the close with the
        // tracker and then switching to the small picture.
        if (context != null && StreetViewEngine.getInstance(context).getArrivedState() == StreetViewEngine.MODE_BIG) {
            RouterUtils.logDebugFormat("StreetViewStatusManager", " change to small due to not arrive");

            StreetViewTracker.getInstance().setType(1);
            StreetViewTracker.getInstance().setOpenType(5);

            StreetViewTracker.getInstance().reportClose(1);

            listener.onPictureChange(PictureShowType.SMALL);
        }

    }
}
