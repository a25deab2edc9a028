/*
 * Watches media volume changes and reports the new percentage through MapMessageNotifier. Public
 * calls only post numbered messages to a private HandlerThread, whose handler runs audio setup
 * (1), receiver registration (2), volume checks (3) and unregistration (4) in queue order on that
 * one thread. getInstance must first be called with a context: init, registerReceiver and
 * unregisterReceiver do nothing while the static appContext is null. registerReceiver and
 * unregisterReceiver also do nothing before init. Broadcasts only schedule a delayed check, so
 * rapid changes collapse into one report.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.map.common.MapMessageNotifier;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didiglobal.driver.core.support.util.hook.BroadcastHookRegistrar;

/**
 * 音量变化监听器
 *
 */
public class VolumeChangedManagerV2 {

    /**
     * 缓存最后一次音量百分比
     */
    private int lastVolumePercent = -1;

    private Handler handler;
    private AudioManager audioManager;
    private AppSettings settings;
    /**
     * Static, so any getInstance call with a non-null context replaces it; the application context
     * is stored rather than the one passed in.
     */
    private static Context appContext;
    private HandlerThread handlerThread;

    private VolumeBroadcastReceiver volumeReceiver;

    /**
     * 是否已注册广播
     */
    private volatile boolean registered = false;

    private VolumeChangedManagerV2() {
    }

    private static class InstanceHolder {
        private static final VolumeChangedManagerV2 instance = new VolumeChangedManagerV2();
    }

    public static VolumeChangedManagerV2 getInstance(Context application) {
        if (application != null) {
            appContext = application.getApplicationContext();
        }
        return InstanceHolder.instance;
    }

    /**
     * 初始化一个子线程用于处理逻辑
     */
    private void initHandlerThread() {
        handlerThread = new HandlerThread("volume-manager");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                // Codes 1 to 4 are the only ones handled, and any other what is ignored. Because
                // one thread runs them in order, the code 1 queued by init is handled before any 2
                // or 3 posted after it.
                switch (msg.what) {
                    case 1: {
                        initAudio();
                        break;
                    }
                    case 2: {
                        registerReceiverImpl();
                        break;
                    }
                    case 3: {
                        checkVolume();
                        break;
                    }
                    case 4: {
                        unregisterReceiverImpl();
                        break;
                    }
                }
            }
        };
    }

    public void init() {
        RouterUtils.logDebugFormat("VolumeChangedManagerV2", "init");
        // A live handler means init already ran. destroy clears it, so a later init builds a fresh
        // thread.
        if (handler != null) {
            return;
        }

        if (appContext != null) {
            initHandlerThread();
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 资源释放
     */
    public void destroy() {
        // With a thread, unregistration is queued as code 4, and quitSafely still delivers
        // messages already due, so it runs before the looper stops. Without a thread,
        // unregistration runs directly on the caller's thread.
        if (handlerThread != null) {
            unregisterReceiver();
            handlerThread.quitSafely();

            handler = null;
        } else {
            unregisterReceiverImpl();
        }
    }

    /**
     * 注册播报音量变化广播
     */
    public void registerReceiver() {
        // registered is written on the handler thread, so this check only skips registrations that
        // were already processed. A second queued code 2 is caught again inside
        // registerReceiverImpl.
        if (registered) {
            return;
        }

        if (handler != null && appContext != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 注销播报音量变化广播
     */
    public void unregisterReceiver() {
        if (handler != null && appContext != null) {
            handler.sendEmptyMessage(4);
        }
    }

    private void initAudio() {
        if (appContext != null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            settings = MapSettingManager.getSettings(appContext);
        }
    }

    private void registerReceiverImpl() {
        // The receiver keeps the current handler, so its delayed checks are posted to this
        // thread's queue.
        if (appContext != null && !registered) {
            volumeReceiver = new VolumeBroadcastReceiver(handler);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            BroadcastHookRegistrar.registerReceiver(appContext, volumeReceiver, filter);
            registered = true;

            RouterUtils.logDebugFormat("VolumeChangedManagerV2", "registerReceiverImpl finish");
        }
    }

    private void unregisterReceiverImpl() {
        // Skipping when nothing is registered means unregistering twice, or before any
        // registration, does nothing.
        if (!registered) {
            return;
        }

        if (appContext != null) {
            appContext.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
            registered = false;

            RouterUtils.logDebugFormat("VolumeChangedManagerV2", "unregisterReceiver finish");
        }
    }

    /**
     * 检查最新的音量变化
     */
    private void checkVolume() {
        int currVolume = -1;
        int maxVolume = -1;
        if (audioManager != null) {
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // A -1 result (no audio manager, or a zero maximum) is dropped, and so is an unchanged
        // percentage. Since lastVolumePercent starts at -1, the first valid reading counts as a
        // change. The cached value updates even when reporting is disabled.
        int tempPercent = calcVolumePercent(maxVolume, currVolume);
        if (tempPercent != -1 && tempPercent != lastVolumePercent) {
            lastVolumePercent = tempPercent;
            if (settings != null && settings.isVolumeReportEnabled()) {
                MapMessageNotifier.send(2, true,
                        lastVolumePercent);
            }
        }
    }

    /**
     * 计算媒体音量百分比
     */
    private int calcVolumePercent(int maxVolume, int currVolume) {
        // Integer arithmetic rounds down: a current volume of 7 out of a maximum of 15 gives 700 /
        // 15 = 46.
        if (maxVolume <= 0 || currVolume < 0) {
            return -1;
        }

        try {
            return currVolume * 100 / maxVolume;
        } catch (Exception ignore) {
        }

        return -1;
    }

    private static class VolumeBroadcastReceiver extends BroadcastReceiver {
        private final Handler handler;

        private VolumeBroadcastReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                int type = intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (type == AudioManager.STREAM_MUSIC) {
                    if (handler != null) {
                        // Removing the pending check before posting a new one restarts a 3 s timer
                        // on each media-stream change, so a burst of changes yields one check 3 s
                        // after the last change. Other stream types are ignored.
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 3 * 1000);
                    }
                }
            }
        }
    }

}
