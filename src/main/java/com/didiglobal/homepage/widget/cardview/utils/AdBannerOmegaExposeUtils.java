/*
 * Binds exposure-tracking configs to views for two kinds of event, gated by a feature switch that
 * is looked up by name. Both track methods first call isExposureEnable, which reads the switch
 * once and caches it in exposureEnable; calling checkExposureEnableToggle again refreshes the
 * cache. Both methods build their config through getEventParameters and differ only in track type,
 * 1 for effective exposure and 2 for duration. The duration method also applies the caller's
 * exposed flag to the view after binding. When the switch is off, neither method binds anything.
 */
package com.didiglobal.homepage.widget.cardview.utils;

import android.view.View;

import com.didichuxing.apollo.sdk.l;
import com.didichuxing.omega.tracker.ExposureManager;
import com.didichuxing.omega.tracker.OmegaViewPresenter;

import java.util.Map;

public class AdBannerOmegaExposeUtils {

    /**
     * Null until the switch is first checked. Once checkExposureEnableToggle has run it is never
     * null again, because its only assignment is a boolean expression.
     */
    static Boolean exposureEnable;

    /**
     * 获取O模版埋点组装事件参数
     */
    public static ExposureManager.ExposureConfig getEventParameters(String eventId, Map<String, Object> paramsMap,OmegaViewPresenter.CommonAttrsGeneratorBuilder listener,int exposeType){
        // Turns the tracker on globally on every call, before any config is built.
        ExposureManager.setGlobalEnabled(true);
        // Every event uses the same 0.75 visible ratio and 1000 ms duration; only the event id,
        // params, attribute generator and track type come from the caller.
        return new ExposureManager.ExposureConfig.Builder(eventId)
                .setParams(paramsMap)
                .setAttrsGenerator(listener)
                .setVisibleRatio(0.75f)
                .setDuration(1000L)
                .setTrackType(exposeType)
                .build();
    }

    /**
     * 触发一次有效曝光O模版埋点
     */
    public static void trackEffectiveExpose(final View view,
                                            String omegaKeyEffectiveExpose,
                                            Map<String, Object> paramsMap,
                                            OmegaViewPresenter.CommonAttrsGeneratorBuilder listener) {
        if (isExposureEnable()) {
            ExposureManager.bind(view, AdBannerOmegaExposeUtils.getEventParameters(omegaKeyEffectiveExpose, paramsMap, listener, 1));
        }
    }

    /**
     * 触发一次曝光时长O模版埋点
     */
    public static void trackExposeDuration(View view,
                                    String omegaKeyExposeDuration,
                                    Map<String, Object> paramsMap,
                                    boolean exposed,
                                    OmegaViewPresenter.CommonAttrsGeneratorBuilder listener) {
        if (isExposureEnable()) {
            ExposureManager.bind(view, AdBannerOmegaExposeUtils.getEventParameters(omegaKeyExposeDuration, paramsMap, listener, 2));
            // Runs after bind, so the flag applies to the view that was just bound.
            ExposureManager.setTrackEnabled(view, exposed);
        }
    }

    /**
     * Returns the cached value after the first call, so a change to the switch is seen only after
     * an explicit checkExposureEnableToggle.
     */
    static Boolean isExposureEnable() {
        if (exposureEnable == null) {
            checkExposureEnableToggle();
        }
        return exposureEnable;
    }

    public static void checkExposureEnableToggle() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("global_driver_omega_exposure_ability_switch");
        // If the lookup returns null, exposure stays disabled instead of throwing.
        exposureEnable = experiment != null && experiment.c();
    }
}
