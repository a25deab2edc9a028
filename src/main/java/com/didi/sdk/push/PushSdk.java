package com.didi.sdk.push;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * The push SDK's front: the settings that push requests are made with, for the app that the push
 * client works in. No push server hands out a token in this build, so the settings carry none.
 */
public final class PushSdk {

    private static final PushSdk INSTANCE = new PushSdk();

    private PushConfig config;

    private PushSdk() {
    }

    public static PushSdk getInstance() {
        return INSTANCE;
    }

    public synchronized PushConfig getConfig() {
        if (config == null) {
            config = new PushConfig.Builder().setContext(DriverApplication.getInstance()).build();
        }
        return config;
    }
}
