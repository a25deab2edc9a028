package com.didiglobal.homepage.widget.cardview.utils;

import android.view.View;

import com.didichuxing.apollo.sdk.l;
import com.didichuxing.omega.tracker.a_2;

import java.util.Map;

public class AdBannerOmegaExposeUtils {

    /**
     * Null means the toggle has not been read yet; checkExposureEnableToggle can be called again
     * to refresh it.
     */
    static Boolean exposureEnable;

    /**
     * 获取O模版埋点组装事件参数
     */
    public static a_2.a_3 getEventParameters(String eventId, Map<String, Object> paramsMap,a_2.b listener,int exposeType){
        a_2.a(true);
        // exposeType is 1 for an effective exposure and 2 for an exposure duration, as the two
        // callers below pass it.
        return new a_2.a_3.a_4(eventId)
                .a(paramsMap)
                .a(listener)
                .a(0.75f)
                .a(1000L)
                .a(exposeType)
                .a();
    }

    /**
     * 触发一次有效曝光O模版埋点
     */
    public static void trackEffectiveExpose(final View view,
                                            String omegaKeyEffectiveExpose,
                                            Map<String, Object> paramsMap,
                                            a_2.b listener) {
        if (isExposureEnable()) {
            // Nothing is tracked while the exposure toggle is off.
            a_2.a(view, AdBannerOmegaExposeUtils.getEventParameters(omegaKeyEffectiveExpose, paramsMap, listener, 1));
        }
    }

    /**
     * 触发一次曝光时长O模版埋点
     */
    public static void trackExposeDuration(View view,
                                    String omegaKeyExposeDuration,
                                    Map<String, Object> paramsMap,
                                    boolean exposed,
                                    a_2.b listener) {
        if (isExposureEnable()) {
            a_2.a(view, AdBannerOmegaExposeUtils.getEventParameters(omegaKeyExposeDuration, paramsMap, listener, 2));
            // The duration event is set up on the view first, then the view's exposed state is
            // passed along.
            a_2.a(view, exposed);
        }
    }

    static Boolean isExposureEnable() {
        if (exposureEnable == null) {
            // The toggle is read only on the first call, unless it is refreshed explicitly.
            checkExposureEnableToggle();
        }
        return exposureEnable;
    }

    public static void checkExposureEnableToggle() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("global_driver_omega_exposure_ability_switch");
        // A missing experiment counts as disabled, so after this call the field is never null and
        // unboxing it is valid.
        exposureEnable = experiment != null && experiment.c();
    }
}
