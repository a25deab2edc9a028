/*
 * Caches feature switches in static fields that the static initializer fills once, at class load,
 * from three keyed lookups through a_2.a. The getters only return those cached values, so later
 * changes to the lookups are not seen. The nav-list and diversion checks instead delegate to
 * NavListHolder on each call. The road status bar flag also depends on a runtime switch set
 * through setEnabled.
 */
package com.didi.map.common.apollo;

import com.didi.map.common.navlist.NavListHolder;
import com.didi.map.common.utils.DebugLog;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

public class ApolloFlags {


    private static boolean yandexCallEnabled;
    /**
     * These defaults stay in place when the first lookup returns null or its c() is false.
     */
    private static int callLimit = 5;
    private static int limitHours = 24;
    private static boolean hawaiiRoadStatusBarEnabled;
    private static boolean enabled = true;

    public static boolean isNavListEnabled() {
        return NavListHolder.getProvider().isDiversionEnabled();
    }

    public static boolean isDiversionAllowed() {
        return NavListHolder.getApolloConfig().allow();
    }

    public static boolean isYandexCallAllowed() {
        return yandexCallEnabled;
    }

    public static int getCallLimit() {
        return callLimit;
    }

    public static int getLimitHours() {
        return limitHours;
    }

    public static boolean isHawaiiRoadStatusBarEnabled() {
        // True only when the lookup turned the flag on and setEnabled has not turned it off;
        // enabled starts as true.
        return hawaiiRoadStatusBarEnabled && enabled;
    }

    static {
        l exp = a_2.a("map_global_driver_yandex_call_times");
        if (exp != null && exp.c()) {
            DebugLog.log("map_global_driver_yandex_call_times true");
            yandexCallEnabled = true;
            j params = exp.d();
            // Missing keys fall back to the same defaults, 5 and 24.
            callLimit = params.a("limit_call_times", 5);
            limitHours = params.a("limit_hours", 24);
        } else {
            DebugLog.log("map_global_driver_yandex_call_times false");
        }

        exp = a_2.a("map_driver_hawaii_road_status_bar_final_AB");
        if (exp != null && exp.c()) {
            final j params = exp.d();
            if (params != null) {
                // Only an "enable" value of exactly 1 turns the flag on; a missing key reads as 0.
                hawaiiRoadStatusBarEnabled = params.a("enable", 0) == 1;
                DebugLog.log("map_driver_hawaii_road_status_bar_final_AB enabled");
            } else {
                DebugLog.log("map_driver_hawaii_road_status_bar_final_AB exp null");
            }
        } else {
            DebugLog.log("map_driver_hawaii_road_status_bar_final_AB not allow");
        }

        exp = a_2.a("global_driver_flutter_sounds_settings_toggle");
        if (exp != null && exp.c()) {
            // These two lookups run only when the toggle key passes, and either one passing is
            // enough to set shieldOldTts.
            l ttsExperiment =  a_2.a("global_driver_shield_old_tts",false);
            l noticeExperiment = a_2.a("global_driver_shield_notice_experiment",false);
            if(ttsExperiment != null && ttsExperiment.c()) {
                shieldOldTts = true;
            } else if(noticeExperiment != null && noticeExperiment.c()){
                shieldOldTts = true;
            }
        }
    }

    /**
     * Declared after the static block but without an initializer, so the true written there is
     * kept.
     */
    private static boolean shieldOldTts;

    /**
     * 内置老版本tts是否屏蔽
     */
    public static boolean isOldTtsShielded(){
        return shieldOldTts;
    }

    public static void setEnabled(boolean enabled1){
        enabled = enabled1;
    }
}
