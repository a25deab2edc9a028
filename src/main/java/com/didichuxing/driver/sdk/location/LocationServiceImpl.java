/*
 * Implements the location provider service on top of the LocationTracker singleton. Start, stop
 * and interval changes go to the tracker and are echoed to one optional update callback, while
 * position queries read the tracker directly. The tracker has a single listener slot, which this
 * class fills with forwarder. forwarder then fans each callback out to a set of listeners guarded
 * by lock. The running flag records only whether startLocating ran more recently than
 * stopLocating.
 */
package com.didichuxing.driver.sdk.location;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.driver.sdk.app.LocationProviderService;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;

import java.util.Iterator;

/**
 * 定位服务
 */

@com.didichuxing.foundation.b.a.a_2
public class LocationServiceImpl implements LocationProviderService {
    /**
     * 是否开始定位
     */
    private volatile boolean running = false;
    /**
     * 当前定位请求方
     */
    private LocationProviderService.LocationUpdateListener callback;
    /**
     * 定位监听器集合
     */
    private final java.util.HashSet<f> listeners = new java.util.HashSet<>();
    /**
     * 锁，用于维护listeners数据结构
     */
    private final Object lock = new Object();
    /**
     * 定位订阅器
     */
    private final f forwarder = new f() {
        @Override
        public void a(DIDILocation loc) {
            // Iteration happens under lock, so add and remove calls from other threads wait until
            // the fan-out completes. Each listener therefore runs while the lock is held.
            synchronized (lock) {
                Iterator<f> it = listeners.iterator();
                while (it.hasNext()) {
                    f l = it.next();
                    // HashSet accepts a null entry, and it is pruned here through the iterator,
                    // which is the way to remove during iteration without a
                    // ConcurrentModificationException.
                    if (l == null) {
                        it.remove();
                        continue;
                    }
                    l.a(loc);
                }
            }
        }

        @Override
        public void a(int errCode, h err) {
            // Error callbacks get the same fan-out and null pruning as location updates, and so do
            // the status callbacks below.
            synchronized (lock) {
                Iterator<f> it = listeners.iterator();
                while (it.hasNext()) {
                    f l = it.next();
                    if (l == null) {
                        it.remove();
                        continue;
                    }
                    l.a(errCode, err);
                }
            }
        }

        @Override
        public void a(String provider, int status, String extraInfo) {
            synchronized (lock) {
                for (Iterator<f> it = listeners.iterator(); it.hasNext(); ) {
                    f l = it.next();
                    if (l == null) {
                        it.remove();
                        continue;
                    }
                    l.a(provider, status, extraInfo);
                }
            }
        }
    };


    @Override
    public synchronized void startLocating() {
        // Synchronized with stopLocating and setUpdateInterval, so the start steps, callback and
        // flag change cannot interleave with a stop.
        LocationTracker.getInstance().start();
        LocationTracker.getInstance().setListener(forwarder);
        if (callback != null) {
            callback.onLocationUpdated();
        }
        running = true;
    }

    @Override
    public synchronized void stopLocating() {
        // Clearing the tracker's slot means forwarder stops receiving callbacks. Registered
        // listeners stay in the set and are reached again after the next start.
        LocationTracker.getInstance().stop();
        LocationTracker.getInstance().clearListener();
        if (callback != null) {
            callback.onLocationError();
        }
        running = false;
    }

    @Override
    public synchronized void setUpdateInterval(DIDILocationUpdateOption.IntervalMode mode) {
        // If the tracker is not started, this call starts it. Unlike startLocating, it neither
        // attaches forwarder nor sets running.
        LocationTracker.getInstance().setIntervalMode(mode);
        if (callback != null) {
            callback.onIntervalChanged(mode);
        }
    }

    @Override
    public double getLatitude() {
        // When the SDK has no fix, this falls back to a stored position under 30 minutes old, then
        // to 0; see LocationTracker.getLatitude.
        return LocationTracker.getInstance().getLatitude();
    }

    @Override
    public double getLongitude() {
        return LocationTracker.getInstance().getLongitude();
    }

    @Override
    public double getAccuracy() {
        return LocationTracker.getInstance().getAltitude();
    }

    @Override
    public LatLng getLatLng() {
        // Null when the coordinates fail validation, so callers must handle a missing position.
        return LocationTracker.getInstance().getLatLng();
    }

    @Override
    public DIDILocation getLastLocation() {
        return LocationTracker.getInstance().getRawLocation();
    }

    @Override
    public boolean isLocating() {
        // True only after a fix whose provider is GPS, and reset to false when the tracker stops.
        return LocationTracker.getInstance().isHasFix();
    }

    @Override
    public final boolean isGpsEnabled() {
        return LocationTracker.getInstance().isStarted();
    }

    /**
     * 当前是否开始定位标志位
     *
     * @return 开始定位标志位
     */
    @Override
    public final boolean isLocationValid() {
        // Changed only by start and stop. It is volatile, so readers on other threads see the
        // latest value without locking.
        return running;
    }

    @Override
    public final void addLocationListener(f listener) {
        synchronized (lock) {
            // The HashSet ignores duplicates, so a listener added twice is notified once and
            // removed by a single call.
            listeners.add(listener);
        }
    }

    @Override
    public final void removeLocationListener(f listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    @Override
    public CoordinateType getCoordinateType() {
        return LocationTracker.getInstance().getCoordinateType();
    }

    @Override
    public void setLocationUpdateListener(LocationProviderService.LocationUpdateListener callback) {
        // Replaces any earlier callback; passing null turns these notifications off.
        this.callback = callback;
    }
}
