/*
 * Reads the navigation-animation experiment once, in the private constructor of a lazily created
 * singleton, and exposes three settings: an on/off flag, a traffic-light hide level and a turn
 * distance. The holder class is initialized on the first getInstance call, so the experiment is
 * read at that moment and not again for the life of the process.
 */
package com.fenrano.navigation.utils;

import com.didi.common.map.util.DLog;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class AnimOptApollo {

    /**
     * Defaults used when the experiment is missing, not allowed or has no params: disabled, hide
     * level 16, turn distance 15.
     */
    private boolean enabled = false;
    private int trafficLightHideLevel = 16;
    private int turnDistance = 15;

    public static AnimOptApollo getInstance() {
        return AnimOptApollo.SingletonHolder.INSTANCE;
    }

    private AnimOptApollo() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_map_driver_d_lite_navi_animation_0615");
        if (experiment != null) {
            if (experiment.isAllowed()) {
                if (experiment.getParams() != null) {
                    // If a lookup or cast throws part way through, fields already assigned keep
                    // their new values and the rest keep their defaults. For example, a failure
                    // while reading the turn distance leaves enabled and the hide level as read
                    // from the experiment.
                    try {
                        enabled = (int) experiment.getParams().getParam("enable", 0) == 1;
                        trafficLightHideLevel = (int) experiment.getParams().getParam("android_traffic_light_hide_level", 16);
                        turnDistance = (int) experiment.getParams().getParam("android_turn_dis", 15);
                        DLog.d("HawaiiAnimOptApollo", "global_map_driver_d_lite_navi_animation_0615 allowed, " + enabled + ", " + trafficLightHideLevel + ", " + turnDistance);
                    } catch (Exception e) {
                        DLog.d("HawaiiAnimOptApollo", " apllo exc: " + e.getMessage());
                    }
                } else {
                    enabled = false;
                    DLog.d("HawaiiAnimOptApollo", "global_map_driver_d_lite_navi_animation_0615 allow but with error");
                }
            } else {
                enabled = false;
                DLog.d("HawaiiAnimOptApollo", "global_map_driver_d_lite_navi_animation_0615 not allow");
            }
        } else {
            enabled = false;
            DLog.d("HawaiiAnimOptApollo", "global_map_driver_d_lite_navi_animation_0615 not allow");
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getTrafficLightHideLevel() {
        return trafficLightHideLevel;
    }

    public int getTurnDistance() {
        return turnDistance;
    }

    private static class SingletonHolder {
        static AnimOptApollo INSTANCE = new AnimOptApollo();
    }
}
