/*
 * Singleton that, after a delay, speaks and toasts a long-time-no-order tip once per start call.
 * The delay defaults to eight minutes and is replaced by the session's elapsed value whenever that
 * value is positive. The tip only plays if the listen settings include a direct-info URL and a
 * listen distance, the car is online and the status-check switch is off; stop cancels a pending
 * tip.
 */
package com.didiglobal.driver.gsui.manager;

import android.os.Handler;

import com.didi.sdk.util.ResourceUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.listen.ListenModeInfo;
import com.didiglobal.driver.order.setting.ListenModeManager;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.garvidor.didi.util.ToastUtils;

/**
 * 超时未接单提示
 */
public class NoOrderTipManager {
    private Handler handler;
    /**
     * 8 * 60 * 1000 = 480,000 ms; start overwrites it with any positive elapsed value, and that
     * value is kept for later calls.
     */
    private long tipIntervalMillis = 8 * 60 * 1000;

    private Runnable tipRunnable;

    private NoOrderTipManager() {
        handler = new Handler();

        tipRunnable = new Runnable() {
            @Override
            public void run() {
                ListenModeInfo listenSetting = ListenModeManager.getInstance().buildListenSettings();

                // These conditions are checked when the timer fires, not when it is armed, so
                // changes made in between decide whether the tip plays.
                if (listenSetting != null && !TextUtil.isBlank(listenSetting.directInfoUrl)
                        && !TextUtil.isBlank(listenSetting.listenDistance)) {
                    if (CarStatusManager2.getInstance().isOnline() && !ApolloSwitches.getInstance().isStatusCheckOptimized()) {
                        //语音提示
                        TtsManager.speak(DriverApplication.getInstance().getApplicationContext().getString(R.string.order_setting_long_no_order_tip));
                        ToastUtils.showTips(ResourceUtils.getString(DriverApplication.getInstance().getApplication(), R.string.order_setting_long_no_order_tip));
                    }
                }
            }
        };
    }

    public static final NoOrderTipManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置提示时间间隔
     *
     * @param mills 如果间隔时间<=0则不更新
     */
    private void setTipIntervalMillis(long mills) {
        if (mills > 0) {
            tipIntervalMillis = mills;
        }
    }

    public void start() {
        // A zero or negative elapsed value leaves the previous interval in place, which stays
        // eight minutes until a positive value has been seen.
        setTipIntervalMillis(SessionStatsWrapper.getInstance().getElapsed());
        // Removing first means repeated start calls restart the countdown rather than queue
        // several tips.
        handler.removeCallbacks(tipRunnable);
        handler.postDelayed(tipRunnable, tipIntervalMillis);

    }

    public void stop() {
        handler.removeCallbacks(tipRunnable);
    }

    private static class InstanceHolder {
        private static final NoOrderTipManager instance = new NoOrderTipManager();
    }

}
