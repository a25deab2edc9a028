/*
 * Gives the safe-mode SDK its settings. Readiness and config come from FeatureToggles, and the tag
 * is a localized string. update reinitializes the Apollo toggles and, once they load, runs a
 * strategy task that wakes a thread waiting on the given lock.
 */
package com.didiglobal.driver.core.sdk.safemode;

import android.content.Context;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;
import com.zaldanix.safemodesdk.ConfigProvider;
import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.StrategyTask;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.observer.OnToggleLoadListener;

public class SafeModeProvider extends ConfigProvider {
    private Context context;

    public SafeModeProvider() {
    }

    /**
     * getTag reads resources from this context, so any instance whose getTag is called must be
     * built with this constructor.
     */
    public SafeModeProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return FeatureToggles.getInstance().isSafeModeEnabled();
    }

    @Override
    public SafeModeConfig getConfig() {
        return FeatureToggles.getInstance().getSafeModeConfig();
    }

    @Override
    public String getTag() {
        return context.getResources().getString(R.string.system_error_loading);
    }

    /**
     * The wake-up runs inside a safe-mode strategy task after toggles load. notify wakes only one
     * thread waiting on lock. The synchronized block is required because notify throws
     * IllegalMonitorStateException unless the caller holds the lock's monitor.
     */
    @Override
    public void update(Object lock) {
        ApolloSdk.init();
        // 开关更新后执行安全模式任务，并唤醒等待 lock 的线程
        ApolloSdk.addOnToggleLoadListener(new OnToggleLoadListener() {
            @Override
            public void onLoaded() {
                SafeModeManager.INSTANCE.runTask(new StrategyTask() {
                    @Override
                    public void execute() {
                        synchronized (lock) {
                            lock.notify();
                        }

                    }
                });
            }
        });
    }
}
