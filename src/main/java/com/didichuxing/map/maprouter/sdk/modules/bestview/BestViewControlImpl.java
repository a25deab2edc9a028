/*
 * Decides when the navigation camera goes back to its best view after the user moves the map, and
 * reports each decision to a BestViewListener through onZoomChange(false, move). Two main-thread
 * runnables carry the timing: resumeTask unlocks and posts bestViewTask 100 ms later, and
 * bestViewTask checks the mode and the nav button before notifying. pause, resume and
 * onUserGesture set the shared flags isLocked, userInteracting, resetPending and carFollowing,
 * which scheduleBestView, checkAutoBestView and the runnables read. pause, resume and
 * checkAutoBestView do nothing until scheduleBestView has stored a route, and reset clears it
 * again.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.widget.IButton;

public class BestViewControlImpl implements BestViewControl {

    private IMapRouterContract.IViewInternal view;
    private NavDelegate route;
    private BestViewListener listener;
    private BusinessInfo businessInfo;
    /**
     * Starts in BESTVIEW; reset leaves the mode as it is, so only setMode changes it.
     */
    private BestViewMode mode = BestViewMode.BESTVIEW;
    private boolean userInteracting = false;//用户是否正在交互（用户移动地图期间为true, 交互结束，恢复为false）
    private boolean resetPending = false;//重置拉回标记。用户手势后为true, 触发拉回后恢复为false
    /**
     * Wall-clock millis of the last resume. reset sets it to 0, so the next checkAutoBestView sees
     * a very large interval and passes the 10 s quiet rule.
     */
    private long lastInteractionTime = 0;
    // 当前地图锁定状态
    public boolean isLocked;
    /**
     * Read only by checkAutoBestView's CAR_HEAD_UP test for the JP app; null until setCameraMode
     * is called.
     */
    private CameraMode cameraMode;
    /**
     * Bound to the main looper, so both runnables run on the UI thread one after another and never
     * overlap.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
    };
    /**
     * 交互结束后为true，决定日版拉回时是否移动视图
     * */
    private boolean carFollowing=false;


    public BestViewControlImpl(IMapRouterContract.IViewInternal view, BusinessInfo businessInfo) {
        this.view = view;
        this.businessInfo = businessInfo;
    }

    private final Runnable bestViewTask = new Runnable() {
        @Override
        public void run() {
            // Returns without re-posting, so a run that lands while the map is locked is dropped,
            // not delayed.
            if (route == null || isLocked || null == listener) {
                return;
            }
            if (mode == BestViewMode.BESTVIEW) {
                /**
                 * 日版逻辑
                 * */
                if (null != view && RouterUtils.isJpApp(view.getApplicationContext())) {
                    // JP app: the move flag equals carFollowing, which resume and
                    // scheduleBestView(..., true) set. Clearing it afterwards makes the next run
                    // report no move unless it is set again.
                    if(carFollowing){
                        listener.onZoomChange(false,true);
                    }else{
                        listener.onZoomChange(false,false);
                    }
                    carFollowing=false;
                    return;
                }else{
                    carFollowing=false;
                }
                //非日版逻辑
                if (isMapSkinReady() && view.getMapSkin().getNavButton().isShownOrForced()) {
                    IButton navButton = view.getMapSkin().getNavButton();
                    navButton.hide();
                    navButton.setForceZoomBack(false);
                    listener.onZoomChange(false, true);
                } else {
                    listener.onZoomChange(false, false);
                }
            } else {
                 /*
                 *全览界面的状态的时候  不触发定时回来的逻辑
                 */
                listener.onZoomChange(false, false);
            }


        }
    };
    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (route == null) {
                return;
            }
            // Must come before posting, because bestViewTask returns at once while isLocked is
            // true.
            isLocked = false;
            handler.postDelayed(bestViewTask,100);
        }
    };

    @Override
    public void scheduleBestView(NavDelegate route, boolean reset, int delay) {
        if (route == null) {
            return;
        }
        // A lock from pause or an overview-tagged gesture turns this call into a no-op;
        // resumeTask, reset or a non-overview gesture lift it.
        if (isLocked) {
            return;
        }
        // The second parameter becomes carFollowing, which decides whether a JP-app run moves the
        // camera.
        this.carFollowing=reset;
        this.route = route;
        if (handler!=null) {
            // Cancelling both keeps only the newest schedule. Removing resumeTask also stops a
            // pending 10 s unlock from posting a second bestViewTask.
            handler.removeCallbacks(bestViewTask);
            handler.removeCallbacks(resumeTask);
            // Delays below 500 ms are raised to 500. For example, 0 becomes 500 and 3000 stays
            // 3000.
            if (delay < 500) {
                handler.postDelayed(bestViewTask, 500);
            } else {
                handler.postDelayed(bestViewTask, delay);
            }
        }
    }

    /**
     * 重置状态并移除待执行的任务
     */
    @Override
    public void reset() {
        if (mode == BestViewMode.BESTVIEW && isMapSkinReady()) {
            view.getMapSkin().getNavButton().hide();
            carFollowing=false;
        }
        // With no route, pause, resume and checkAutoBestView return early, and any task that still
        // runs stops at its route check. The listener, mode and cameraMode are kept.
        route = null;
        userInteracting = false;
        isLocked = false;
        resetPending = false;
        lastInteractionTime = 0;
        if (handler != null) {
            handler.removeCallbacks(resumeTask);
            handler.removeCallbacks(bestViewTask);
        }
    }

    @Override
    public void pause() {
        if (route == null) {
            return;
        }
        // Start of a drag: the map is locked and pending tasks are cancelled so the camera does
        // not jump while the user moves it.
        userInteracting = true;
        resetPending = false;
        if (handler != null) {
            isLocked = true;
            handler.removeCallbacks(resumeTask);
            handler.removeCallbacks(bestViewTask);
        }
        //全览模式下手动交互后更新按钮图标状态。
        if (mode == BestViewMode.OVERVIEW && isMapSkinReady()) {
            String buttonTag = getButtonTag();
            // compareTo(...) == 0 matches the tag exactly as "all"; the zoom icon then follows the
            // current night mode.
            if (null != buttonTag && buttonTag.compareTo("all") == 0) {
                boolean nightModel = NightModeChecker.isNightMode(view.getApplicationContext());
                view.getMapSkin().getNavButton().setZoomIconState(nightModel, true);
            }
        }
    }

    @Override
    public void resume() {
        if (route == null) {
            return;
        }
        userInteracting = false;
        // Starts the 10 s window that checkAutoBestView measures.
        lastInteractionTime = System.currentTimeMillis();
        // Arms the JP-app path so the next bestViewTask or checkAutoBestView moves the camera.
        carFollowing=true;
        if (businessInfo.showNavButton && isMapSkinReady()) {
            view.getMapSkin().getNavButton().show();
        }
        if (handler != null) {
            // After 10 s, resumeTask unlocks and posts bestViewTask 100 ms later. The camera
            // therefore returns about 10.1 s after the gesture ends, unless pause or onUserGesture
            // cancels it first.
            handler.postDelayed(resumeTask, 10000);
        }
    }

    @Override
    public void checkAutoBestView() {
        if (route == null) {
            return;
        }
        long intervalTime = System.currentTimeMillis() - lastInteractionTime;
        // Example: resume at t, check at t+4000 with no gesture, and it returns. A check at
        // t+12000 goes on. A gesture that set resetPending lets it go on inside the window.
        if (userInteracting || mode != BestViewMode.BESTVIEW ||
                (intervalTime <= 10000 && !resetPending)) {
            return;
        }
        // Consumes the gesture flag, so one gesture allows at most one early pull-back.
        resetPending = false;
        if (null != view && RouterUtils.isJpApp(view.getApplicationContext())) {
            // JP app in head-up mode with carFollowing set: move the camera without touching the
            // nav button.
            if (cameraMode != null && cameraMode == CameraMode.CAR_HEAD_UP && carFollowing) {
                if (listener != null) {
                    listener.onZoomChange(false, true);
                }
                return;
            }
        }
        // Otherwise it acts only while the nav button is shown or forced; it hides the button and
        // clears the force, like bestViewTask.
        if (isMapSkinReady() && view.getMapSkin().getNavButton().isShownOrForced()) {
            IButton navButton = view.getMapSkin().getNavButton();
            navButton.hide();
            navButton.setForceZoomBack(false);
            if (listener != null) {
                listener.onZoomChange(false, true);
            }
        }
    }

    /***
     * 💪用户手势接入
     */
    @Override
    public void onUserGesture() {
        // Lets the next checkAutoBestView skip the 10 s wait.
        resetPending = true;
        if (mode == BestViewMode.BESTVIEW && isMapSkinReady()) {
            view.getMapSkin().getNavButton().hide();
            carFollowing=false;
        }
        if (handler != null) {
            handler.removeCallbacks(resumeTask);
            handler.removeCallbacks(bestViewTask);
        }
        // In the JP app a gesture never locks the map.
        if (null != view && RouterUtils.isJpApp(view.getApplicationContext())) {
            isLocked = false;
            return;
        }
        if (isMapSkinReady()) {
            String buttonTag = getButtonTag();
            if ("all".equals(buttonTag)) {
                isLocked = true;
                //全览下的移动缩放，10秒内无二次操作则恢复。
                if (handler != null) {
                    handler.postDelayed(resumeTask, 10000);
                }
            } else {
                // Any other tag unlocks at once. If the skin is not ready, isLocked keeps its
                // earlier value.
                isLocked = false;
            }
        }
    }

    @Override
    public void setMode(BestViewMode mode) {
        this.mode = mode;
    }

    @Override
    public BestViewMode getMode() {
        return mode;
    }

    @Override
    public void setListener(BestViewListener listener) {
        this.listener = listener;
    }

    private boolean isMapSkinReady() {
        return null!=view && view.getMapSkin() != null && view.getMapSkin().getNavButton() != null;
    }

    @Override
    public void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
    }
    public String getButtonTag(){
        // Returns the tag as text, or "" when the skin is missing or the tag is null, so callers
        // compare it without a null check.
        if (isMapSkinReady()&&null!= view.getMapSkin().getNavButton().getTag()){
            return view.getMapSkin().getNavButton().getTag().toString();
        }
        return "";
    }
}
