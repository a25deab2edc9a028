/*
 * Attaches Omega exposure tracking to views, gated by an Apollo switch read once and cached. Each
 * tracking method builds a config through buildExposureTracker: visible at 75% for 1000 ms, with a
 * given track type and optional callback. It then binds that config to the view. The with-flag
 * variants use track type 2 and then apply an enabled flag to the view. trackExposureWithCallback
 * and trackExposureDefault use type 1 with no flag. With the switch off no method binds anything.
 */
package com.didiglobal.driver.core;

import android.view.View;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.omega.tracker.ExposureManager;

import java.util.Map;

/**
 * Omega 曝光埋点工具类
 */
public class OmegaExposureTracker {

    /**
     * Package-visible and null until the first isExposureEnabled call. A missing experiment is
     * cached as false.
     */
    static Boolean exposureAbilityEnabled;

    /**
     * 构建曝光配置
     */
    public static ExposureManager.ExposureConfig buildExposureTracker(String eventName,
                                           Map<String, Object> params,
                                           ExposureManager.ExposureCallback callback,
                                           int trackType) {
        // Sets the manager's global switch on every build, including direct calls from outside
        // this class.
        ExposureManager.setGlobalEnabled(true);
        return new ExposureManager.ExposureConfig.Builder(eventName)
                .setParams(params)
                .setCallback(callback)
                .setVisibleRatio(0.75F)
                .setDuration(1000L)
                .setTrackType(trackType)
                .build();
    }

    /**
     * 为元素注册默认曝光追踪
     */
    public static void trackExposure(View view,
                                     String eventName,
                                     Map<String, Object> params) {
        // Forwards with the enabled flag true, track type 2 and no callback.
        trackExposureWithFlag(view, eventName, params, true);
    }

    public static void trackExposureWithFlag(View view,
                                             String eventName,
                                             Map<String, Object> params,
                                             boolean enabled) {
        if (isExposureEnabled()) {
            ExposureManager.bind(view, buildExposureTracker(eventName, params, null, 2));
            // Binds first, then applies the enabled flag to the same view.
            ExposureManager.setTrackEnabled(view, enabled);
        }
    }


    public static void trackExposureWithFlagAndCallback(View view,
                                             String eventName,
                                             Map<String, Object> params,
                                             boolean enabled,
                                             ExposureManager.ExposureCallback callback) {
        if (isExposureEnabled()) {
            ExposureManager.bind(view, buildExposureTracker(eventName, params, callback, 2));
            ExposureManager.setTrackEnabled(view, enabled);
        }
    }

    /**
     * 为元素注册无 Callback 的曝光追踪
     */
    public static void trackExposureDefault(View view,
                                            String eventName,
                                            Map<String, Object> params) {
        // Passes a null callback with track type 1, unlike trackExposure, which uses type 2.
        trackExposureWithCallback(view, eventName, params, null);
    }

    /**
     * 为元素注册自定义 Callback 的曝光追踪
     */
    public static void trackExposureWithCallback(View view,
                                                 String eventName,
                                                 Map<String, Object> params,
                                                 ExposureManager.ExposureCallback callback) {
        if (isExposureEnabled()) {
            ExposureManager.bind(view, buildExposureTracker(eventName, params, callback, 1));
        }
    }

    /**
     * Returns a boxed Boolean; the if checks in this class unbox it, and it is never null after
     * the first call.
     */
    static Boolean isExposureEnabled() {
        if (exposureAbilityEnabled == null) {
            ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_omega_exposure_ability_switch");
            exposureAbilityEnabled = (experiment != null && experiment.isEnabled());
        }
        return exposureAbilityEnabled;
    }
}
