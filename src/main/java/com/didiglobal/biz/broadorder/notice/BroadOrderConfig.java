/*
 * Answers broad-order switches and one delay value through the single INSTANCE, since the
 * constructor is private. Each getter calls a_2.a with its own string key on every call, so
 * nothing is cached here and the getters need no call order.
 */
package com.didiglobal.biz.broadorder.notice;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;

public final class BroadOrderConfig extends FeatureToggles {

    public static final BroadOrderConfig INSTANCE = new BroadOrderConfig();

    private BroadOrderConfig() {
    }

    public final boolean isSerialOrderWithIdEnabled() {
        return a_2.a("gd_serial_order_withid", false).c();
    }

    /**
     * True only when c() holds and "show_reject_education" reads exactly 1; null or any other
     * number leaves false.
     */
    public final boolean isRejectEducationShown() {
        l experiment = a_2.a("driver_reject_order_block_education");
        boolean isShow = false;
        if (experiment.c()) {
            Integer showEducation =
                    experiment.d().a("show_reject_education", 0);
            if (showEducation != null && showEducation == 1) {
                isShow = true;
            }
        }
        return isShow;
    }

    /** Whether the order page may let the driver take an order by voice. */
    public final boolean isVoiceAssistantSupported() {
        return a_2.a("gd_broad_order_voice_assistant", false).c();
    }

    /**
     * Gives 500 both when c() is false and as the default passed for a missing "delay" entry.
     */
    public final int getMapReMarginDelay() {
        l experiment = a_2.a("gd_android_broadOrder_map_reMargin_delay", false);
        return experiment.c() ?
                experiment.d().a("delay", 500)
                : 500;
    }
}
