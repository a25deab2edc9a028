/*
 * One instance per process. Once a listener is set, it calls onZoomChange(true, true) while the
 * camera mode is NORTH_UP, first at once and then every 10 s on the main thread. Each run re-posts
 * itself through schedule, so the cycle goes on until cancel, or until map navigation is reported
 * disabled. cancel drops the handler and the listener and makes the next first run immediate
 * again.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;

/**
 * 全局唯一化
 * 一种打点刷新机制，而不是实际上while sleep 控制时长的问题
 * */
public class BestViewScheduler {
    private BestViewListener listener;
    private boolean immediate = true;
    /**
     * Set by the first non-null listener and never cleared, not even by cancel.
     */
    private boolean listenerAttached = false;
    private CameraMode cameraMode = CameraMode.CAR_HEAD_UP;
    private Handler handler;

    private BestViewScheduler() {
    }

    private static class SingletonHolder {
        private static final BestViewScheduler INSTANCE = new BestViewScheduler();
    }

    public static BestViewScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setListener(BestViewListener listener) {
        this.listener = listener;
        // A null listener only clears the field; a pending run still re-posts itself but skips the
        // callback.
        if (listener == null) {
            return;
        }
        listenerAttached = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        schedule();
    }

    private void schedule() {
        if (handler != null) {
            // Removing first keeps repeated setListener calls from stacking parallel cycles.
            handler.removeCallbacks(scheduleTask);
            if (immediate) {
                // 立即触发一次
                handler.post(scheduleTask);
            } else {
                // 然后周期性触发
                handler.postDelayed(scheduleTask, 10000);
            }
        }
    }

    private final Runnable scheduleTask = new Runnable() {
        @Override
        public void run() {
            // Returns before schedule, so the cycle stops here until setListener is called again.
            if(!MapVendorProvider.isMapNavEnabled()) return;
            // In other camera modes the callback is skipped, but the task still re-posts itself
            // below.
            if (CameraMode.NORTH_UP == cameraMode && listener != null) {
                listener.onZoomChange(true, true);
            }
            immediate = false;
            schedule();
        }
    };

    // 是否注册过监听器
    public boolean isListenerAttached() {
        return listenerAttached;
    }

    public void cancel() {
        if (handler != null) {
            handler.removeCallbacks(scheduleTask);
            handler = null;
        }
        listener = null;
        // Makes the next setListener fire at once instead of after 10 s.
        immediate = true;
    }
}
