/*
 * Location runner backed by the SDK: start subscribes locationListener through the shared
 * dispatcher and begins a status check every 3 s, and stop unsubscribes and cancels that check.
 * Each non-null fix is wrapped in DMapDiDiLocation and passed to dispatchLocation. Fixes whose
 * provider contains gps or vdr also refresh lastFixTime. statusChecker uses the time since that
 * refresh to report a lost signal once through dispatchLocationStatus, and to report recovery once
 * such a fix arrives again. Last-known and recent locations are read directly from SDK calls and
 * wrapped the same way.
 */
package com.fenrano.navigation.location.diloc;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.location.AbstractLocationRunner;
import com.fenrano.navigation.location.ILocationHandler;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.ArrayList;
import java.util.List;

public class DiDiLocationRunner extends AbstractLocationRunner {

    private final Handler statusCheckHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a lost-signal status is sent and cleared on recovery, so each change of state is
     * reported once rather than on every 3 s check.
     */
    private volatile boolean statusReported = false;

    /**
     * Code recorded for the reported status (1, 2, 3 or 0, depending on the branch); the code here
     * only logs it.
     */
    private int errorCode = 0;
    /**
     * Wall-clock time of the last gps or vdr fix. It stays 0 until such a fix arrives, so the
     * first check sees an elapsed time past every threshold.
     */
    private long lastFixTime;
    private long elapsedSinceFix = 0;


    public DiDiLocationRunner(INaviContext context, ILocationHandler locationHandler) {
        super(context, locationHandler);
    }

    @Override
    public void start() {
        super.start();
        DiDiLocationDispatcher.getInstance().addListener(getContext().getAndroidContext(), locationListener);
        // Posts the first check 3 s out; each run of statusChecker reposts itself, so the check
        // repeats until cancelStatusCheck.
        scheduleStatusCheck();
    }

    @Override
    public void stop() {
        super.stop();
        DiDiLocationDispatcher.getInstance().removeListener(getContext().getAndroidContext(), locationListener);
        // Removes the pending check so the self-rescheduling loop ends; stop in the base class
        // clears only its own handler, not this one.
        cancelStatusCheck();
    }

    @Override
    public List<INaviLocation> getRecentLocations(int cnt) {
        List<DIDILocation> list = e.a().b(cnt);

        List<INaviLocation> retList = new ArrayList<>();
        for (DIDILocation location : list) {
            // Null entries in the SDK list are skipped, so the result can hold fewer than cnt
            // items.
            if (location != null) {
                retList.add(new DMapDiDiLocation(location));
            }
        }
        return retList;
    }

    @Override
    public INaviLocation getLastKnownLocation() {
        return findLastKnownLocation();
    }

    private INaviLocation findLastKnownLocation() {
        g didiLocationManager = g.a(getContext().getAndroidContext());
        DIDILocation didiLocation = didiLocationManager.a();
        if (didiLocation != null) {
            INaviLocation location = new DMapDiDiLocation(didiLocation);
            // A last location from any other provider is treated as unusable: null is returned and
            // the fallback status is sent.
            if (!location.getProvider().toLowerCase().contains("gps") && !location.getProvider().toLowerCase().contains("vdr")) {
                reportFallbackStatus();
                return null;
            } else if (System.currentTimeMillis() - location.getPhoneTime() * 1000 > 5000) {
                reportFallbackStatus();
            }
            return location;
        }
        return null;
    }

    private f locationListener = new f() {
        @Override
        public void a(DIDILocation location) {
            // Checked here as well as in dispatchLocation, so lastFixTime is not refreshed while
            // the runner is paused or stopped.
            if (!running) {
                return;
            }
            if (location != null) {
                HWLogWrapper.logDebug("DMapDiDiLocationRunner","onLocationChanged: "+location.toString());
                DMapDiDiLocation dMapDiDiLocation = new DMapDiDiLocation(location);
                if(isGpsOrVdrLocation(dMapDiDiLocation)){
                    lastFixTime = System.currentTimeMillis();
                }
                dispatchLocation(dMapDiDiLocation);
            } else {
                HWLogWrapper.logDebug("DMapDiDiLocationRunner","onLocationChanged: null");
            }
        }

        @Override
        public void a(int i, h info) {

        }

        @Override
        public void a(String s, int i, String s1) {

        }
    };

    // status
    private int gpsStatus = 0;
    /**
     * Starts true and is never set back, so the fallback status (true, 3) goes out at most once
     * per runner instance.
     */
    private boolean fallbackPending = true;

    private void reportFallbackStatus(){
        if (fallbackPending) {
            fallbackPending = false;
            dispatchLocationStatus(true, 3);
        }
    }

    private final Runnable statusChecker = new Runnable() {
        @Override
        public void run() {

            long now = System.currentTimeMillis();
            elapsedSinceFix = now - lastFixTime;
            // Nothing is reported until 3 s pass without a gps or vdr fix; after that the
            // per-status thresholds below apply. For example, status 1280 with the last fix 6 s
            // ago sends errorCode 2, while a fix 4 s ago waits for a later check.
            if (elapsedSinceFix > 3000) {
                switch (gpsStatus) {
                    case 1024: // GPS_STATUS_UNAVAILABLE
                        if (!statusReported) {
                            errorCode = 1;
                            statusReported = true;
                            HWLogWrapper.logDebug("hw", "GPS_STATUS_UNAVAILABLE：curErrorCode = " + errorCode);
                            dispatchLocationStatus(true, 1);
                        }
                        break;
                    case 1280: // GPS_STATUS_TEMPORARY_AVAILABLE
                        if (elapsedSinceFix >= 5000 && !statusReported) {
                            errorCode = 2;
                            statusReported = true;
                            HWLogWrapper.logDebug("hw", "GPS_STATUS_TEMPORARY_AVAILABLE：curErrorCode = " + errorCode);
                            dispatchLocationStatus(true, 1);
                        }
                        break;
                    // Java matches case labels by value, so this default placed before case 768
                    // still catches only values other than the three listed.
                    default:
                        if (elapsedSinceFix >= 15000 && !statusReported) {
                            errorCode = 0;
                            statusReported = true;
                            HWLogWrapper.logDebug("hw", "GPS_STATUS_DEFAULT：" + errorCode);
                            dispatchLocationStatus(true, 1);
                        }
                        break;
                    case 768: // GPS_STATUS_AVAILABLE
                        if (elapsedSinceFix >= 15000 && !statusReported) {
                            errorCode = 3;
                            statusReported = true;
                            HWLogWrapper.logDebug("hw", "GPS_STATUS_AVAILABLE：curErrorCode = " + errorCode);
                            dispatchLocationStatus(true, 1);
                        }
                        break;
                }
            } else if (statusReported) {
                dispatchLocationStatus(false, 2);
                statusReported = false;
                HWLogWrapper.logDebug("hw", "GPS_STATUS_NORMAL：curErrorCode = " + errorCode);
            }

            scheduleStatusCheck();
        }
    };

    private void scheduleStatusCheck() {
        statusCheckHandler.postDelayed(statusChecker, 3000);
    }

    private void cancelStatusCheck() {
        statusCheckHandler.removeCallbacks(statusChecker);
    }

    private boolean isGpsOrVdrLocation(INaviLocation location) {
        // Matching is case-insensitive and by substring, the same test that findLastKnownLocation
        // applies inline.
        boolean isGps = location.getProvider().toLowerCase().contains("gps");
        boolean isVdr = location.getProvider().toLowerCase().contains("vdr");
        return isGps || isVdr;
    }
}
