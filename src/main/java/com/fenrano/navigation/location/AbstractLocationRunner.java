/*
 * Base class for location runners. Subclasses feed raw fixes and status flags into
 * dispatchLocation and dispatchLocationStatus. Both drop their input unless the runner is running,
 * and otherwise forward it to the ILocationHandler on the main thread. start and resume set the
 * running flag, pause and stop clear it, and stop also discards deliveries already posted but not
 * yet run. A fix that repeats the previous accepted coordinates within one second is dropped.
 */
package com.fenrano.navigation.location;

import android.os.Handler;
import android.os.Looper;

import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.utils.HWLogWrapper;

/**
 * 导航的LocationRunner.
 *
 */

abstract public class AbstractLocationRunner implements ILocationRunner {

    private final INaviContext context;

    private final ILocationHandler locationHandler;

    /**
     * Bound to the main looper, so posted callbacks run on the main thread; isOnHandlerThread
     * compares the current thread against that looper's thread.
     */
    final private Handler handler = new Handler(Looper.getMainLooper());

    // location管理
    private INaviLocation lastLocation;

    /**
     * Wall-clock time of the last accepted fix, used only for the one-second duplicate window.
     */
    private long lastLocationTime;

    protected boolean running = false;

    public AbstractLocationRunner(INaviContext context, ILocationHandler locationHandler) {
        this.context = context;
        this.locationHandler = locationHandler;
    }

    protected INaviContext getContext() {
        return context;
    }

    @Override
    public void start() {
        HWLogWrapper.logDebug("navi_loc", "start");
        running = true;
    }

    @Override
    public void pause() {
        HWLogWrapper.logDebug("navi_loc", "pause");
        running = false;
    }

    @Override
    public void resume() {
        HWLogWrapper.logDebug("navi_loc", "resume");
        running = true;
    }

    @Override
    public void stop() {
        HWLogWrapper.logDebug("navi_loc", "stop");
        running = false;
        // Passing null removes every pending callback and message on this handler, so locations or
        // statuses queued before stop are not delivered afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isOnHandlerThread() {
        return Thread.currentThread().getId() == handler.getLooper().getThread().getId();
    }

    protected void dispatchLocation(final INaviLocation location) {
        // The source tag is set even on fixes that are then dropped, because it comes before the
        // running check.
        location.setNaviSource(INaviLocation.NaviSource.ORIGINAL);
        if (!running) {
            return;
        }
        // An exact coordinate match within 1000 ms of the last accepted fix is dropped: identical
        // points 400 ms apart lose the second one, while points 1200 ms apart keep it. Dropped
        // fixes do not refresh the time, so the window counts from the last accepted fix.
        if (lastLocation != null && lastLocation.getLatLng().getLng() == location.getLatLng().getLng() && lastLocation.getLatLng().getLat() == location.getLatLng().getLat() &&
                (System.currentTimeMillis() - lastLocationTime) < 1000) {
            HWLogWrapper.logDebug("navi_loc", "same point warning");
            return;
        }
        lastLocationTime = System.currentTimeMillis();
        lastLocation = location;
        // Calls made on the main thread are handled synchronously; calls from other threads are
        // posted, so the handler only sees locations on the main thread.
        if (!isOnHandlerThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locationHandler.handleLocation(location);
                }
            });
        } else {
            this.locationHandler.handleLocation(location);
        }
    }

    protected void dispatchLocationStatus(final boolean isGood, final int gpsStatus) {
        if (!running) {
            return;
        }
        if (!isOnHandlerThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locationHandler.handleLocationStatus(isGood, gpsStatus);
                }
            });
        } else {
            this.locationHandler.handleLocationStatus(isGood, gpsStatus);
        }
    }
}
