/*
 * Process-wide entry point that wires the safe-mode parts together and routes crash reports to the
 * controller. init records the start time for the launch window, sets up the controller and then
 * installs the crash handler. A ConfigProvider must be set before any crash is reported, because
 * the controller reads its config through getProvider.
 */
package com.zaldanix.safemodesdk;

import android.content.Context;

import com.zaldanix.safemodesdk.crash.CrashHandler;
import com.zaldanix.safemodesdk.strategy.SafeModeController;

public class SafeModeManager {
    public static SafeModeManager instance = new SafeModeManager();
    /**
     * Both names refer to the same object.
     */
    public static final SafeModeManager INSTANCE = instance;
    private ConfigProvider provider;

    public int crashType;

    public void init(Context context) {
        SafeModeConfig.APPSTARTTIME = System.currentTimeMillis();
        SafeModeController.init(context);
        CrashHandler.install(context);
    }

    public void setProvider(ConfigProvider provider) {
        this.provider = provider;
    }

    public ConfigProvider getProvider() {
        return provider;
    }

    /**
     * Runs the task synchronously on the caller's thread.
     */
    public void runTask(StrategyTask strategy) {
        strategy.run();
    }

    public void reportCrash(Thread t, Throwable e, int type) {
        // The controller keeps its own copy of the type, which it uses to choose how to exit.
        crashType = type;
        SafeModeController.getInstance().handleCrash(t, e, type);
    }
}
