/*
 * Owns at most one Business at a time and routes the host's start, stop, layout, margin, lock and
 * lifecycle calls to it. Start requests and queued stop requests pass through MessageQueue2 into a
 * main-looper handler. After a start is handled or a stop completes, a background HandlerThread
 * calls messenger.onReady(). Views, night-mode state and margin are cached so that a Business
 * created later receives them. A resume that arrives before any Business exists is held until one
 * starts, and destroy tears down the Business, queue, handlers and thread in that order.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.didi.common.map.MapVendor;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.ParkingData;
import com.didichuxing.map.maprouter.sdk.apollo.HawaiiPaddingApollo;
import com.didichuxing.map.maprouter.sdk.modules.queue.MessageQueue2;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.nightmode.sdk.NightModeState;

public class BusinessDispatcher {
	
    private static final String TAG = "BusinessDispatcher";
    IMapRouterContract.IViewInternal viewInternal;
	/**
	 * Null until a start message succeeds, and null again after a stop or destroy finishes; while
	 * it is set, a new contract is ignored.
	 */
	Business business;
    /**
     * Set by resume when no Business exists yet; startBusiness uses it up by calling onStart.
     */
    private boolean pendingResume = false;
    MessageQueue2 messenger;
    HandlerThread handlerThread;
    Handler workHandler;
    private View firstView;
    private View secondView;

    private NightModeState nightModeState;

    private Padding margin;

    public BusinessDispatcher(IMapRouterContract.IViewInternal viewInternal){
        this.viewInternal = viewInternal;
        // handler is already assigned at this point: field initializers run before the constructor
        // body, even though the field is declared further down.
        messenger = new MessageQueue2(handler);

        handlerThread = new HandlerThread("BusinessDispatcher");
        handlerThread.start();
        // The worker thread is used only to post stopModuleRunnable.
        workHandler = new Handler(handlerThread.getLooper());
    }
    /**
     * Message 1 carries the contract to handleMessage, which starts a Business; after destroy the
     * messenger is null and the contract is dropped.
     */
    public void sendContract(NavDelegate contract) {
        if (messenger != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = contract;
            messenger.enqueue(message);
        }
    }
    public void stop(EventCallback callback,IncomingSceneType type) {
        // A Business started after this receives null views until applyTopView or applyBottomView
        // are called again.
        firstView = null;
        secondView = null;
        if (callback == null) {
            // With no callback, the stop skips the queue and runs at once on the calling thread.
            stopBusiness(null,type);
        } else {
            if (messenger != null) {
                Message message = Message.obtain();
                PendingStop pendingStop = new PendingStop();
                pendingStop.callback = callback;
                pendingStop.sceneType = type;
                message.what = 2;
                message.obj = pendingStop;
                messenger.enqueue(message);
            } else {
                // After destroy the queue is gone, so the caller is told at once and no Business
                // is stopped.
                if (callback != null) {
                    callback.onEvent();
                }
            }

        }
    }

    /**
     * Example: resume(true) before any contract sets pendingResume, and the next startBusiness
     * calls onStart; resume(false) in the same state clears it again.
     */
    public void resume(boolean resumed)
    {
        if (this.business != null) {
            this.business.setResumed(resumed);
            pendingResume = false;
        } else {
            pendingResume = resumed;
            RouterUtils.logDebugFormat(TAG, "shouldCallMapResumeManually: " + resumed, new Object[0]);
        }
    }

    public void updateLayout(NamedPoint start, PointSnapshot snapshot, NamedPoint finish)
    {
        if(business != null)
        {
            business.updateLayout(start, snapshot, finish);
        }
    }

    public void destroy() {
        RouterUtils.logDebugFormat(TAG, "destroy start", new Object[0]);
        if (this.business != null) {
            this.business.destroy();
            this.business = null;
        }

        if(this.messenger != null){
            this.messenger.release();
            this.messenger = null;
        }

        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeCallbacks(marginRunnable);
            this.handler.removeCallbacks(resumeTimeoutRunnable);
            // With handler null, later setMargin calls run marginRunnable directly, and
            // setMapLocked no longer schedules the auto-unlock.
            this.handler = null;
        }

        if (this.workHandler != null) {
            this.workHandler.removeCallbacks(stopModuleRunnable);
            this.workHandler = null;
        }

        if (this.handlerThread != null) {
            // Quitting the looper ends the worker thread; stopModuleRunnable was already removed
            // above.
            this.handlerThread.getLooper().quit();
            this.handlerThread = null;
        }

        this.viewInternal = null;
        this.firstView = null;
        this.secondView = null;
    }

    private void startBusiness(NavDelegate contract) {
        RouterUtils.logDebugFormat(TAG, "=====start====", new Object[0]);
        // A second start is ignored until the current Business is stopped, so a new contract does
        // not replace it.
        if (business != null) {
            RouterUtils.logDebugFormat(TAG, " have started!", new Object[0]);
            return;
        }
        // Without a map view nothing is created and business stays null, so a later contract can
        // still start one.
        if (viewInternal == null || viewInternal.getMapView() == null || contract == null) {
            RouterUtils.logDebugFormat(TAG, " have started1!", new Object[0]);
            return;
        }

        business = BusinessFactory.createBusiness(contract,viewInternal);
        if(business != null){
            business.setContract(contract);
            // The views, night-mode state and margin cached before the Business existed are
            // replayed here; the returned views are ignored.
            business.getTopView(firstView,nightModeState);
            business.applyBottomView(secondView,nightModeState);
            business.setMargin(margin);

            if (pendingResume) {
                pendingResume = false;
                business.onStart();
            }
        }
        RouterUtils.logDebugFormat(TAG, "=====start end====", new Object[0]);
    }

    /**
     * Posted to the worker thread after a handled start or a completed stop; it checks messenger
     * again because destroy may have cleared it.
     */
    private Runnable stopModuleRunnable = new Runnable() {
        @Override
        public void run() {
            if (messenger != null) {
                messenger.onReady();
            }
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RouterUtils.logDebugFormat(TAG, "handleMessage:%d", msg.what);

            // 1 is a start carrying a NavDelegate, and 2 is a stop carrying a PendingStop.
            switch (msg.what) {
                case 1:
                    // A message with no contract starts nothing and posts no onReady.
                    if (msg.obj != null) {
                        startBusiness((NavDelegate) msg.obj);
                        if (workHandler != null) {
                            workHandler.post(stopModuleRunnable);
                        }
                    }
                    break;
                case 2:
                    final PendingStop pendingStop = (PendingStop) msg.obj;
                    // The wrapper calls the caller's callback first and then posts onReady. It
                    // fires at once if no Business exists, or later, when the Business reports
                    // that its stop is done.
                    stopBusiness(new EventCallback() {
                        @Override
                        public void onEvent() {
                            if (pendingStop != null) {
                                pendingStop.callback.onEvent();
                            }
                            if (workHandler != null) {
                                workHandler.post(stopModuleRunnable);
                            }
                        }
                    },pendingStop.sceneType);
                    break;
            }
        }
    };

    private void stopBusiness(final EventCallback callback,IncomingSceneType type) {
        RouterUtils.logDebugFormat(TAG, "=====stop====", new Object[0]);
        if (business == null) {
            if (callback != null) {
                RouterUtils.logDebugFormat(TAG, "=====stop callback when isStopped====", new Object[0]);
                callback.onEvent();
            }
        } else {
            // This path also removes the pending auto-unlock, so it cannot fire after the Business
            // is gone.
            if(callback == null){
                RouterUtils.logDebugFormat(TAG, "=====stop when callback is null====", new Object[0]);
                final Business baseBusinessImpl = business;
                if(baseBusinessImpl != null) {
                    business.stop(null, type);
                    business.destroy();
                    business = null;
                    if(handler !=null){
                        handler.removeCallbacks(resumeTimeoutRunnable);
                    }
                }
            }else {
                RouterUtils.logDebugFormat(TAG, "=====stop animating====", new Object[0]);
                // The Business stays set until it reports its stop finished, so calls that arrive
                // in the meantime are still forwarded to it.
                business.stop(new EventCallback() {
                    @Override
                    public void onEvent() {
                        // Checked again because destroy may already have cleared business before
                        // the stop finished.
                        if (business != null) {
                            business.destroy();
                            business = null;
                        }
                        if (callback != null) {
                            RouterUtils.logDebugFormat(TAG, "=====stop callback====", new Object[0]);
                            callback.onEvent();
                        }
                    }
                }, type);
            }
        }
        RouterUtils.logDebugFormat(TAG, "=====stop end====", new Object[0]);
    }

    /**
     * Caches the view and night-mode state for a Business created later; with no Business the view
     * comes back unchanged.
     */
    public View applyTopView(View topView, NightModeState nightModeState) {
        firstView = topView;
        this.nightModeState = nightModeState;
        if(business != null) {
            return business.getTopView(topView,nightModeState);
        }
        return topView;
    }

    public View applyBottomView(View bottomView, NightModeState nightModeState) {
        secondView = bottomView;
        this.nightModeState = nightModeState;
        if(business != null) {
            return business.applyBottomView(bottomView,nightModeState);
        }
        return bottomView;
    }

    /**
     * Ignored entirely while no Business exists, so no timeout is scheduled either.
     */
    public void setMapLocked(boolean mapLocked, int top) {
        if (business != null) {
            business.setMapLocked(mapLocked, top);
            if (handler != null) {
                if (mapLocked) {
                    // Auto-unlocks after 30 * 1000 = 30000 ms. Each lock restarts the timeout,
                    // and unlocking removes it.
                    handler.removeCallbacks(resumeTimeoutRunnable);
                    handler.postDelayed(resumeTimeoutRunnable, 30 * 1000L);
                } else {
                    handler.removeCallbacks(resumeTimeoutRunnable);
                }
            }
        }
    }

    private final Runnable marginRunnable = new Runnable() {
        @Override
        public void run() {
            if (margin == null) {
                return;
            }
            // 未start之前不应该进行地图视野操作...
            if (business != null && !business.isStarted()) {
                // This return happens only when a Business exists but has not started; with no
                // Business the map is still padded.
                return;
            }
            RouterUtils.logDebugFormat(TAG, "onNewMargin:%s", margin.toString());
            if (viewInternal != null && viewInternal.getMapView() != null && viewInternal.getMapView().getMap() != null) {
                // Padding is skipped for an Empty vendor outside the JP app, under a Hawaii
                // revision, or when HawaiiPaddingApollo turns it off. Otherwise the four margin
                // values go to the map in left, top, right, bottom order.
                if (viewInternal.getMapView().getMapVendor() == MapVendor.Empty && !RouterUtils.isJpApp(viewInternal.getApplicationContext())) {
                    RouterUtils.logDebugFormat(TAG, "won't call setPadding", new Object[0]);
                } else if (HawaiiRevisionHelper.getInstance().isRevision()) {
                    RouterUtils.logDebugFormat(TAG, "don't call setPadding == HawaiiRevision ", new Object[0]);
                } else {
                    if (HawaiiPaddingApollo.getInstance().isPaddingEnabled()) {
                        viewInternal.getMapView().getMap().a(margin.left, margin.top, margin.right, margin.bottom);
                    } else {
                        RouterUtils.logDebugFormat(TAG, "don't call setPadding == Hawaii ", new Object[0]);
                    }
                }
            }

            // The Business receives the margin whichever padding branch was taken, including when
            // the map view is missing.
            if (business != null) {
                business.setMargin(margin);
            }
        }
    };

    public void setMargin(Padding margin) {
        if (margin == null) {
            RouterUtils.logDebugFormat(TAG, "onNewMargin return：m = null", new Object[0]);
            return;
        }

        this.margin = margin;
        if (handler != null) {
            // Debounce example: calls at 0 ms and 50 ms leave one run at 130 ms, using the second
            // margin.
            handler.removeCallbacks(marginRunnable);
            handler.postDelayed(marginRunnable, 80);
        } else {
            // After destroy there is no handler, so the margin is applied at once on the calling
            // thread.
            marginRunnable.run();
        }
    }

    private final Runnable resumeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through setMapLocked so that the Business is unlocked and the timeout is
            // removed in one place.
            setMapLocked(false, 0);
        }
    };

    public ParkingData getParkingData(int naviMode) {
        if (business != null) {
            return business.getParkingData(naviMode);
        }
        return ParkingData.STATION;
    }

    public NavSkinLayer getRouteView() {
        if(business != null) {
            return business.getRouteView();
        }
        return null;
    }

    public void reset() {
        if (business != null) {
            business.refresh();
        }
    }

    public void onScenePaused() {
        if (business != null) {
            business.onMapResumed();
        }
    }

    /**
     * Bundles a stop's callback and scene type into the single Message obj used by case 2.
     */
    static final class PendingStop {
        public EventCallback callback;
        public IncomingSceneType sceneType;
    }

    public void setBackgroundMode(boolean background) {
        if (business != null) {
            business.setNightMode(background);
        }
    }
}
