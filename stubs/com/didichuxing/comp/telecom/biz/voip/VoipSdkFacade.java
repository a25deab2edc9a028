/*
 * Stand-in for the VoIP SDK's facade (the maker's calling engine over its RTC service, not
 * served; not rebuilt): init hands the config to TelecomSdk and marks the SDK initialized; there
 * is no calling engine, so pushes start no call and the call method dialog goes straight to the
 * other way of calling.
 */
package com.didichuxing.comp.telecom.biz.voip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didichuxing.comp.telecom.core.TelecomSdk;

import java.util.Map;

public final class VoipSdkFacade {

    public static final SdkState sdkState = new SdkState();

    private VoipSdkFacade() {
    }

    public static void init(Application application, TelecomSdk.CallConfig config) {
        TelecomSdk.getInstance().init(application, config);
        sdkState.initialized = true;
    }

    public static boolean isInited() {
        return sdkState.isInitialized();
    }

    public static void handlePush(Context context, String request, int type) {
    }

    public static void showCallMethodDialog(Activity activity, Map<String, Object> params, Runnable onOtherMethod) {
        onOtherMethod.run();
    }

    public static void hide(String tag) {
    }

    public static void reset() {
    }

    public static final class SdkState {
        private volatile boolean initialized;

        public boolean isInitialized() {
            return initialized;
        }
    }
}
