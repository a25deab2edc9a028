/*
 * Decides when the camera should snap back to the best view after the user moves the map. A
 * touch-down cancels any pending reset, and a touch-up reports the gesture and schedules a reset
 * 9000 ms later. In north-up mode the reset task repeats every 3000 ms, and the first time the map
 * settles after switching to north-up a reset fires at once. All timing runs on one main-looper
 * Handler, and release drops the gesture listener and every pending task.
 */
package com.didi.map.sdk.sharetrack.gmap.view;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.EmptyGestureListener;

public class BestViewController {
    private final DidiMap2 map;
    private Callback listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraMode cameraMode = CameraMode.CAR_HEAD_UP;
    private final OnMapGestureListener touchListener = new EmptyGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            handler.removeCallbacks(resetTask);
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (listener != null) {
                listener.onGestureStart();
            }

            handler.postDelayed(resetTask, 9000);
            return false;
        }

        @Override
        public void onMapStable() {
            super.onMapStable();
            // needsReset is set by each setCameraMode call, so only the first settle after a
            // switch to north-up triggers an immediate reset.
            if (needsReset && cameraMode == CameraMode.NORTH_UP) {
                needsReset = false;
                if (listener != null) {
                    listener.onResetTimeout();
                }
            }
        }
    };
    private boolean needsReset = false;
    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onResetTimeout();
            }

            if (cameraMode == CameraMode.NORTH_UP) {
                // Reposting itself keeps a reset every 3000 ms while in north-up; in head-up mode
                // the task runs once per scheduled gesture timeout.
                handler.postDelayed(this, 3000);
            }
        }
    };

    public BestViewController(DidiMap2 map) {
        this.map = map;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
        map.addMapGestureListener(touchListener);
    }

    public void setCameraMode(CameraMode cameraMode) {
        needsReset = true;
        this.cameraMode = cameraMode;

        // Any pending reset is cancelled before the new mode decides whether to start the 3000 ms
        // loop.
        handler.removeCallbacks(resetTask);
        if (this.cameraMode == CameraMode.NORTH_UP) {
            // 自由视角,开启定时器.
            handler.postDelayed(resetTask, 3000);
        }
    }

    public void release() {
        map.removeMapGestureListener(touchListener);
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback {
        void onGestureStart();

        void onResetTimeout();
    }
}
