package com.didiglobal.driver.core.sdk.tts.shield;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

/**
 * a switch for accessing if tts has been shielded
 * including: old tts switch; tts switch
 */
public final class TtsShieldSwitch {

    public static final TtsShieldSwitch INSTANCE = new TtsShieldSwitch();

    private TtsShieldSwitch() {

    }

    /**
     * 判定当前TTS播报是否被Apollo屏蔽
     * 如果返回true，表示tts播报被屏蔽，否则相反
     */
    public static final boolean isShieldEnabled() {
        // This switch is read first. When it is non-null and c() is true, the second switch is
        // never consulted.
        l oldShield = a_2.a("global_driver_shield_old_tts", false);
        if (oldShield != null && oldShield.c()) {
            // old场景，以前的开关开启状态下，只要tts开关开启，就认为是屏蔽状况
            return true;
        }

        l newShield = a_2.a("global_driver_shield_notice_experiment", false);
        // Shielded only when every step is non-null, c() is true and the "shield_tts" lookup gives
        // exactly 1. The default of 0 means an absent entry does not shield.
        return newShield != null && newShield.c() && newShield.d() != null
                && newShield.d().a("shield_tts", 0) == 1;
    }

}
