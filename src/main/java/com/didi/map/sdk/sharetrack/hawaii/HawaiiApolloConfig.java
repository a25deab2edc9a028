/*
 * Reads three experiment switches once, in the static initializer. Their values are fixed when any
 * member of the class is first touched and stay as read unless other code writes the public
 * fields. isReportFixEnabled instead queries its experiment on every call. Each value keeps its
 * default unless its experiment is allowed and, for the first two, supplies parameters.
 */
package com.didi.map.sdk.sharetrack.hawaii;

import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class HawaiiApolloConfig {
    /**
     * Defaults to 100 and is overwritten only when the experiment is allowed and has parameters; a
     * missing straight_dis parameter also yields 100.
     */
    private static int straightDis = 100;
    public static boolean considerAutoArrive = false;
    public static boolean endRoundGray = false;
    static {
        ApolloExperiment experiment = ApolloSdk.getExperiment("map_driver_hawaii_drive_away_straight_dis");
        if (experiment.isAllowed()) {
            ApolloParams params = experiment.getParams();
            if (params != null) {
                straightDis = ((Integer) params.getParam("straight_dis", (Object) Integer.valueOf(100))).intValue();
                ShareTrackLogger.log("HawaiiApolloUtils", "map_driver_hawaii_drive_away_straight_dis " + straightDis);
            }
        }
        ApolloExperiment animLocationExperiment = ApolloSdk.getExperiment("global_map_driver_hawaii_anim_location_ab");
        if (animLocationExperiment != null && animLocationExperiment.isAllowed()) {
            ApolloParams animLocationParams = animLocationExperiment.getParams();
            if (animLocationParams != null) {
                boolean enabled = false;
                // considerAutoArrive becomes true only when consider_auto_arrive equals exactly 1;
                // any other value, or the default of 0, leaves it false.
                if (((Integer) animLocationParams.getParam("consider_auto_arrive", (Object) Integer.valueOf(0))).intValue() == 1) {
                    enabled = true;
                }
                considerAutoArrive = enabled;
                ShareTrackLogger.log("HawaiiApolloUtils", "global_map_driver_hawaii_anim_location_ab : " + considerAutoArrive);
            }
        }
        // Set directly from whether the experiment is allowed, with no parameter lookup.
        endRoundGray = ApolloSdk.getExperiment("map_global_driver_endround_gray").isAllowed();
        ShareTrackLogger.log("HawaiiApolloUtils", "map_global_driver_endround_gray: " + endRoundGray);
    }

    public static int getStraightDis() {
        return straightDis;
    }

    public static boolean isEndRoundGray() {
        return endRoundGray;
    }

    /**
     * Not cached: each call asks ApolloSdk again, so the answer can change while the process runs.
     */
    public static boolean isReportFixEnabled() {
        return ApolloSdk.getExperiment("map_driver_global_hawaii_anim_locator_report_fix").isAllowed();
    }
}
