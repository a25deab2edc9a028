/*
 * Reads five experiments once, in the static initializer, into static flags for road enlargement,
 * bitmap enlargement, a traffic feedback option and a yaw strategy. The last two are read only
 * when the experiment exists, is allowed and has params; otherwise their flags stay false.
 */
package com.fenrano.navigation.utils;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class MvpApolloUtils {

    private static final boolean isVecEnlargeEnable; //道路放大
    private static final boolean sIsBitmapEnlargeEnable;//栅格图放大
    private static final boolean sEnlargeABv2;
    private static boolean sIsTrafficFeedbackOptEnable;
    private static boolean sYawRetryEnable;
    private static boolean sYawStartPointOpt;
    private static boolean sYawOptEnable;

    static {
        ApolloExperiment crossPicExperiment = ApolloSdk.getExperiment("map_driver_road_cross_pic_AB");
        final ApolloParams analyParams = crossPicExperiment.getParams();
        isVecEnlargeEnable = (int) analyParams.getParam("enable", 0) == 1;

        ApolloExperiment bitmapExperiment = ApolloSdk.getExperiment("global_map_driver_pic_bitmap_AB");
        final ApolloParams bitmapParams = bitmapExperiment.getParams();
        sIsBitmapEnlargeEnable = ((int) bitmapParams.getParam("bitmap_enable", 0) == 1);

        ApolloExperiment enlargeV2Experiment = ApolloSdk.getExperiment("global_map_driver_enlarge_AB_v2");
        final ApolloParams apolloParams = enlargeV2Experiment.getParams();
        sEnlargeABv2 = ((int) apolloParams.getParam("enable", 0) == 1);

        ApolloExperiment trafficFeedbackAB = ApolloSdk.getExperiment("global_map_driver_feedback_toggle_ab");
        if (trafficFeedbackAB != null) {
            if (trafficFeedbackAB.isAllowed()) {
                ApolloParams params = trafficFeedbackAB.getParams();
                if (params != null) {
                    sIsTrafficFeedbackOptEnable = (int) params.getParam("isTreatment_group", 0) == 1;
                }
            }
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_map_driver_yaw_strategy_AB");
        if (experiment != null) {
            if (experiment.isAllowed()) {
                ApolloParams params = experiment.getParams();
                if (params != null) {
                    sYawOptEnable = (int) params.getParam("enable", 0) == 1;
                }
            }
        }
    }

    public static boolean isEnableVecEnlarge() {
        // Either the cross-pic experiment or the v2 enlargement experiment turns this on. For
        // example, cross-pic enable 0 with v2 enable 1 gives true.
        return isVecEnlargeEnable | sEnlargeABv2;
    }

    public static boolean isEnableBitmapEnlarge() {
        // Same rule as isEnableVecEnlarge, with the bitmap experiment's "bitmap_enable" in place
        // of the cross-pic flag, so v2 enables both kinds at once.
        return sIsBitmapEnlargeEnable | sEnlargeABv2;
    }

    public static boolean isTrafficFeedbackOptEnable() {
        return sIsTrafficFeedbackOptEnable;
    }

    /**
     * Also used by HawaiiYawApollo.isOptRetry, which needs this flag and its own retry flag.
     */
    public static boolean isYawOptEnable() {
        return sYawOptEnable;
    }
}
