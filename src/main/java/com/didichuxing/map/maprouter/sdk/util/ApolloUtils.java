/*
 * Reads Apollo experiment switches and parameters for the driver map features and exposes them
 * through static getters. Most groups are read once, in static blocks that run in source order
 * when the class is first initialized, so their getters keep that snapshot. getNavLimitDistance,
 * the pax location getters and getMultiSctxEtaSource instead query their experiment on each call,
 * and isReportEnabled reads its experiment on the first call only. Groups keep their built-in
 * defaults unless their experiment is allowed. The multi sctx part parses per-region stage lists
 * at load time and matches them against the order stage stored by updateOrderStage.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.example.compapollovisitor.ApolloVisitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for fetching Apollo config.
 */
public class ApolloUtils {

    private static final String LOG_TAG = "ApolloUtils";

    /**
     * Reads the experiment on every call, so the result follows the current Apollo state. It
     * returns 50 when the experiment is not allowed; otherwise it returns the distance param, with
     * 50 also passed as the getParam fallback.
     */
    public static int getNavLimitDistance() {
        ApolloExperiment exp = ApolloSdk.getExperiment("global_driver_nav_distance_limit");
        int distance = 50;
        if (exp.isAllowed()) {
            distance = (int) exp.getParams().getParam("distance", 50);
            RouterUtils.logDebugFormat(LOG_TAG, "getNavLimitDistance apollo:" + distance);
        }
        return distance;
    }

    /************** start br multi sctx business *************/
    private static final List<Integer> brGoogleStages = new ArrayList<>();
    /**
     * Together with brGoogleStages, holds the order stages for which the non-AU stage checks
     * answer true. Both lists are filled only by the static block below, only with 1, 2 or 4, and
     * stay empty unless multi_able was 1 at class load.
     */
    private static final List<Integer> brWazeStages = new ArrayList<>();
    /**
     * Assigned in the static block below. getMultiSctxEtaSource fetches it again if it is null and
     * reads its params on every call.
     */
    private static ApolloExperiment brMultiSctxConfig;
    /**
     * Kept until the static block reads max_dis. getMaxDistance raises any value below 50 to 50
     * and stores the raised value.
     */
    private static int brMaxDistance = 300;
    /**
     * Read from waze_time_out. getWazeTimeOut raises values below 2 to 2 and stores the raised
     * value.
     */
    private static int brWazeTimeOut = 2;
    /**
     * Set true whenever global_map_driver_multisctxBR_AB is allowed, whatever multi_able holds, so
     * it can be true while both BR stage lists are empty.
     */
    private static boolean brStartWazeBySdk;

    // Builds the eta source query from the region's multi sctx config
    public static String getMultiSctxEtaSource(Context context) {
        // A null context gives the same empty string as the no-match case at the end, so callers
        // never receive a partial query.
        if (context == null) {
            RouterUtils.logDebugFormat(LOG_TAG, "[getMultiSctxEtaSource] context is nulll ");
            return "";   //by default
        }

        // The region test picks which experiment supplies the params. Both branches then apply the
        // same two stage checks, and those checks repeat the same region test to choose the AU or
        // BR lists.
        if (RouterUtils.isDriverAu(context)) {
            if (auMultiSctxConfig == null) {
                auMultiSctxConfig = ApolloSdk.getExperiment("global_map_driver_multisctxAU_AB");
            }
            // Both checks use the stored orderStage, so updateOrderStage must have run for the
            // current order. While the stage is still the initial -1, neither check can match,
            // because the lists hold only 1, 2 or 4.
            if (isGoogleInnerNavMultiSctx(context, orderStage) || isWazeMultiSctx(context)) {
                ApolloParams parameters = auMultiSctxConfig.getParams();
                // Example: eta_source "SELFMAP" with multi_able 1 gives
                // "eta_source=SELFMAP&multi_able=1". Missing keys fall back to the literal second
                // arguments, giving the same string.
                return "eta_source=" + parameters.getParam("eta_source", "SELFMAP")
                        + "&multi_able=" + (int) parameters.getParam("multi_able", 0);
            }
        } else {
            // The static block normally sets this already; the lazy fetch only covers a null
            // config, as in the AU branch.
            if (brMultiSctxConfig == null) {
                brMultiSctxConfig = ApolloSdk.getExperiment("global_map_driver_multisctxBR_AB");
            }
            if (isGoogleInnerNavMultiSctx(context, orderStage) || isWazeMultiSctx(context)) {
                ApolloParams parameters = brMultiSctxConfig.getParams();
                return "eta_source=" + parameters.getParam("eta_source", "SELFMAP")
                        + "&multi_able=" + (int) parameters.getParam("multi_able", 0);
            }
        }

        return "";  //by default
    }

    static {
        // Whether can use Google for inner nav (BR)
        brMultiSctxConfig = ApolloSdk.getExperiment("global_map_driver_multisctxBR_AB");
        // Runs once at class initialization. It must stay below the declarations of brGoogleStages
        // and brWazeStages: static members initialize in source order, so moving it above them
        // would make the add calls hit null lists.
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_multisctxBR_AB");
        // When the experiment is not allowed, every BR value keeps its default: empty stage lists,
        // distance 300, time out 2, and brStartWazeBySdk false.
        if (brMultiSctxConfig.isAllowed()) {
            brStartWazeBySdk = true;
            RouterUtils.logDebugFormat(LOG_TAG, "mIsStartWazeBySdk_MX_BR = true");
            ApolloParams parameters = brMultiSctxConfig.getParams();
            // The stage lists are parsed only when multi_able is exactly 1. Any other value leaves
            // both lists empty, so the BR stage checks always answer false.
            int isMultiSctx = (int) parameters.getParam("multi_able", 0);
            brMaxDistance = (int) parameters.getParam("max_dis", 300);
            brWazeTimeOut = (int) parameters.getParam("waze_time_out", 2);
            if (1 == isMultiSctx) {
                // Using Google
                String gUploadOrderStage = parameters.getParam("g_upload_order_stage", "");
                RouterUtils.logDebugFormat(LOG_TAG, "MX_BR gUploadOrderStage = " + gUploadOrderStage);
                if (!StringUtils.isEmpty(gUploadOrderStage)) {
                    // split does not trim, so "1, 2" yields "1" and " 2", and only "1" passes
                    // isValidStage. A duplicate such as "1,1" is added twice, which leaves
                    // contains results unchanged.
                    String[] array = gUploadOrderStage.split(",");
                    for (String one : array) {
                        // Filtering before parseInt means parseInt only ever sees "1", "2" or "4",
                        // so it cannot throw here.
                        if (isValidStage(one)) {
                            brGoogleStages.add(Integer.parseInt(one));
                        }
                    }
                }

                // using Waze
                String wazeUploadOrderStage = parameters.getParam("w_upload_order_stage", "");
                RouterUtils.logDebugFormat(LOG_TAG, "MX_BR wazeUploadOrderStage = " + wazeUploadOrderStage);
                if (!StringUtils.isEmpty(wazeUploadOrderStage)) {
                    // Uses the same rules as the g_upload_order_stage list: an untrimmed comma
                    // split, keeping only the stages 1, 2 and 4.
                    String[] array = wazeUploadOrderStage.split(",");
                    for (String one : array) {
                        if (isValidStage(one)) {
                            brWazeStages.add(Integer.parseInt(one));
                        }
                    }
                }
            } else {
                RouterUtils.logDebugFormat(LOG_TAG, "mIsGoogleMultiSctx_MX_BR and mIsWazeMultiSctx_MX_BR = false");
            }
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "mIsStartWazeBySdk_MX_BR = false");
        }
    }

    /************** end br multi sctx business *************/


    /************** start au multi sctx business *************/

    private static final List<Integer> auGoogleStages = new ArrayList<>();
    /**
     * AU counterparts of the BR fields, with the same defaults. The block below fills them using
     * identical parsing rules.
     */
    private static final List<Integer> auWazeStages = new ArrayList<>();
    private static ApolloExperiment auMultiSctxConfig;
    private static int auMaxDistance = 300;
    private static int auWazeTimeOut = 2;
    private static boolean auStartWazeBySdk;

    static {
        // Whether can use Google for inner nav (AU)
        auMultiSctxConfig = ApolloSdk.getExperiment("global_map_driver_multisctxAU_AB");
        // Mirrors the BR block field for field. It relies on the AU lists declared above already
        // being initialized when it runs.
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_multisctxAU_AB");
        if (auMultiSctxConfig.isAllowed()) {
            auStartWazeBySdk = true;
            ApolloParams parameters = auMultiSctxConfig.getParams();
            // As for BR, a multi_able value other than 1 leaves auGoogleStages and auWazeStages
            // empty, so the AU stage checks always answer false.
            int isMultiSctx = (int) parameters.getParam("multi_able", 0);
            auMaxDistance = (int) parameters.getParam("max_dis", 300);
            auWazeTimeOut = (int) parameters.getParam("waze_time_out", 2);
            if (1 == isMultiSctx) {
                // Using Google
                String gUploadOrderStage = parameters.getParam("g_upload_order_stage", "");
                RouterUtils.logDebugFormat(LOG_TAG, "AU gUploadOrderStage = " + gUploadOrderStage);
                if (!StringUtils.isEmpty(gUploadOrderStage)) {
                    String[] array = gUploadOrderStage.split(",");
                    for (String one : array) {
                        if (isValidStage(one)) {
                            auGoogleStages.add(Integer.parseInt(one));
                        }
                    }
                }

                // using Waze
                String wazeUploadOrderStage = parameters.getParam("w_upload_order_stage", "");
                RouterUtils.logDebugFormat(LOG_TAG, "AU wazeUploadOrderStage = " + wazeUploadOrderStage);
                if (!StringUtils.isEmpty(wazeUploadOrderStage)) {
                    String[] array = wazeUploadOrderStage.split(",");
                    for (String one : array) {
                        if (isValidStage(one)) {
                            auWazeStages.add(Integer.parseInt(one));
                        }
                    }
                }
            } else {
                RouterUtils.logDebugFormat(LOG_TAG, "mIsGoogleMultiSctxAu and mIsWazeMultiSctx_AU = false");
            }
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "mIsStartWazeBySdk_AU = false");
        }
    }

    /************** end au multi sctx business *************/


    /************** cutomize share tracker **************/

    private static int finishShareTrackGroup = 0;
    /**
     * Read once below. finishShareTrackGroup stays 0 unless the experiment is allowed and its
     * group param is set.
     */
    private static ApolloExperiment finishShareTrackConfig;

    static {
        finishShareTrackConfig = ApolloSdk.getExperiment("map_stcx_finish_share_track_ui_kill_AB");
        ApolloVisitHelper.getInstance().addApolloKey("map_stcx_finish_share_track_ui_kill_AB");
        if (finishShareTrackConfig.isAllowed()) {
            ApolloParams parameters = finishShareTrackConfig.getParams();
            finishShareTrackGroup = (int) parameters.getParam("group", 0);
        }
    }

    /**
     * Returns true only for group 1; group 0, group 2 or any other value gives false. The result
     * is logged on each call.
     */
    public static boolean isFinishShareTrack() {
        if (finishShareTrackGroup == 1) {
            RouterUtils.logDebugFormat(LOG_TAG, "getFinishShareTrack Apollo is true");
            return true;
        }
        RouterUtils.logDebugFormat(LOG_TAG, "getFinishShareTrack Apollo is false");
        return false;
    }

    /************** driver show pax location **************/

    private static ApolloExperiment getPaxLocationExperiment() {
        // Fetched again on each call, so every pax location getter sees the current Apollo state
        // rather than a class-load snapshot.
        return ApolloSdk.getExperiment("driver_show_pax_location_202106");
    }

    /**
     * Enabled only when the experiment is allowed and its enable param equals 1; every other case
     * gives false.
     */
    public static boolean isShowPaxLocationEnabled() {
        ApolloExperiment exp = getPaxLocationExperiment();
        boolean enabled;
        if (exp.isAllowed()) {
            enabled = (int) exp.getParams().getParam("enable", 0) == 1;
        } else {
            enabled = false;
        }
        RouterUtils.logDebugFormat(LOG_TAG, "driver_show_pax_location_202106 enable?" + enabled);
        return enabled;
    }

    /**
     * Returns pax_accuracy when the experiment is allowed, otherwise 100. The same 100 is also the
     * getParam fallback, so a missing key and a disallowed experiment give the same number.
     */
    public static int getPaxAccuracy() {
        ApolloExperiment exp = getPaxLocationExperiment();
        return exp.isAllowed() ? (int) exp.getParams().getParam("pax_accuracy", 100) : 100;
    }

    /**
     * Same pattern as getPaxAccuracy, using left_eda with 500 as both the default and the
     * fallback.
     */
    public static int getPaxLeftEda() {
        ApolloExperiment exp = getPaxLocationExperiment();
        return exp.isAllowed() ? (int) exp.getParams().getParam("left_eda", 500) : 500;
    }

    /**
     * The multiplication applies after the choice, so both paths return milliseconds: the default
     * 60 gives 60000, and a param of 5 gives 5000.
     */
    public static int getPaxLocationTimeoutMs() {
        ApolloExperiment exp = getPaxLocationExperiment();
        // seconds to ms
        return (exp.isAllowed() ? (int) exp.getParams().getParam("timeout_timestamp", 60) : 60) * 1000;
    }

    /************** nav back google, waze **************/

    private static int navBackGoogleGroup;
    /**
     * The max levels are parsed from strings. Text that is not a number falls back to 17.0 for
     * this field and to 19.0 for navBackWazeMaxLevel.
     */
    private static double navBackGoogleMaxLevel;
    private static int navBackGoogleEda;
    private static int navBackGoogleDistance;
    private static int navBackGoogleSwitchMode;
    private static int navBackWazeGroup;
    private static double navBackWazeMaxLevel;
    private static int navBackWazeEda;
    private static int navBackWazeDistance;
    /**
     * When an experiment is not allowed, its fields keep Java defaults: group 0, level 0.0 and
     * switch mode 0. In that case the matching isNavBack...DefaultMode method returns true.
     */
    private static int navBackWazeSwitchMode;

    static {
        // The two experiments are read independently; one being allowed does not change the
        // other's fields.
        ApolloExperiment googleExp = ApolloSdk.getExperiment("map_nav_back_googleMap");
        ApolloVisitHelper.getInstance().addApolloKey("map_nav_back_googleMap");
        if (googleExp.isAllowed()) {
            ApolloParams parameters = googleExp.getParams();
            navBackGoogleGroup = (int) parameters.getParam("nav_back_group", 0);
            // Double.valueOf throws NumberFormatException on text such as "abc". The catch
            // restores 17.0, the same value as the string fallback.
            try {
                navBackGoogleMaxLevel = Double.valueOf(parameters.getParam("max_level_android", "17.0"));
            } catch (Exception e) {
                navBackGoogleMaxLevel = 17.0;
            }
            navBackGoogleEda = (int) parameters.getParam("nav_back_eda", 200);
            navBackGoogleDistance = (int) parameters.getParam("nav_back_distance", 40);
            navBackGoogleSwitchMode = (int) parameters.getParam("switch_mode", 0);
        }

        ApolloExperiment wazeExp = ApolloSdk.getExperiment("map_nav_back_Waze");
        ApolloVisitHelper.getInstance().addApolloKey("map_nav_back_Waze");
        if (wazeExp.isAllowed()) {
            ApolloParams parameters = wazeExp.getParams();
            navBackWazeGroup = (int) parameters.getParam("nav_back_group", 0);
            try {
                // Same recovery as for navBackGoogleMaxLevel, with 19.0 as both the string
                // fallback and the catch value.
                navBackWazeMaxLevel = Double.valueOf(parameters.getParam("max_level_android", "19.0"));
            } catch (Exception e) {
                navBackWazeMaxLevel = 19.0;
            }

            navBackWazeEda = (int) parameters.getParam("nav_back_eda", 200);
            navBackWazeDistance = (int) parameters.getParam("nav_back_distance", 40);
            navBackWazeSwitchMode = (int) parameters.getParam("switch_mode", 0);
        }
    }

    // 订单状态
    private static int orderStage = -1;

    /**
     * Stores the stage that isWazeMultiSctx and getMultiSctxEtaSource read. A null order is
     * ignored and the previous stage is kept; -1 remains until the first non-null call.
     */
    public static void updateOrderStage(OrderInfo orderInfo) {
        if (orderInfo != null) {
            orderStage = orderInfo.getOrderStage();
        }
    }

    /**
     * Accepts only the exact strings "1", "2" and "4". Inputs such as "3", "01" or " 1" are
     * rejected, which also stops Integer.parseInt in the static blocks from failing.
     */
    private static boolean isValidStage(String s) {
        return "1".equals(s) || "2".equals(s) || "4".equals(s);
    }

    /**
     * Unlike isWazeMultiSctx, this takes the stage from the caller instead of orderStage. A null
     * context gives false; otherwise membership in auGoogleStages or brGoogleStages decides. For
     * example, stage 2 against a list built from "1,2" gives true.
     */
    public static boolean isGoogleInnerNavMultiSctx(Context context, int stage) {
        if (context == null) {
            RouterUtils.logDebugFormat(LOG_TAG, "isGoogleInnerNavMultiSctx: context is null");
            return false;
        }
        if (RouterUtils.isDriverAu(context)) {
            RouterUtils.logDebugFormat(LOG_TAG, "isGoogleInnerNavMultiSctx AU: " + (auGoogleStages.contains(stage)));
            return auGoogleStages.contains(stage);
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "isGoogleInnerNavMultiSctx BR: " + (brGoogleStages.contains(stage)));
            return brGoogleStages.contains(stage);
        }
    }

    /**
     * Reads the stored orderStage, so the answer depends on the last updateOrderStage call. A null
     * context gives false before the region test runs.
     */
    public static boolean isWazeMultiSctx(Context context) {
        if (context == null) {
            RouterUtils.logDebugFormat(LOG_TAG, "isWazeMultiSctx: context is null");
            return false;
        }
        if (RouterUtils.isDriverAu(context)) {
            RouterUtils.logDebugFormat(LOG_TAG, "isWazeMultiSctx AU: " + (auWazeStages.contains(orderStage)));
            return auWazeStages.contains(orderStage);
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "isWazeMultiSctx BR: " + (brWazeStages.contains(orderStage)));
            return brWazeStages.contains(orderStage);
        }
    }

    /**
     * Returns the flag fixed at class load for the region that RouterUtils.isDriverAu selects.
     */
    public static boolean isWazeBySdkStarted(Context context) {
        if (RouterUtils.isDriverAu(context)) {
            return auStartWazeBySdk;
        } else {
            return brStartWazeBySdk;
        }
    }

    /**
     * Enforces a floor of 2 and writes it back to the field. A param of 0 makes this call and all
     * later calls return 2; values of 2 or more pass through unchanged, so 5 stays 5.
     */
    public static int getWazeTimeOut(Context context) {
        if (RouterUtils.isDriverAu(context)) {
            if (auWazeTimeOut < 2) {
                auWazeTimeOut = 2;
            }
            return auWazeTimeOut;
        } else {
            if (brWazeTimeOut < 2) {
                brWazeTimeOut = 2;
            }
            return brWazeTimeOut;
        }
    }

    /**
     * Same clamp as getWazeTimeOut with a floor of 50: a max_dis of 30 is raised to 50 and stored,
     * while 300 passes unchanged.
     */
    public static int getMaxDistance(Context context) {
        if (RouterUtils.isDriverAu(context)) {
            if (auMaxDistance < 50) {
                auMaxDistance = 50;
            }
            return auMaxDistance;
        } else {
            if (brMaxDistance < 50) {
                brMaxDistance = 50;
            }
            return brMaxDistance;
        }
    }

    public static int getNavBackGoogleGroup() {
        return navBackGoogleGroup;
    }

    public static double getNavBackGoogleMaxLevel() {
        return navBackGoogleMaxLevel;
    }

    public static int getNavBackGoogleEda() {
        return navBackGoogleEda;
    }

    /**
     * switch_mode 0 counts as the default mode; 0 is also the value when the experiment is not
     * allowed. Any other switch_mode returns false.
     */
    public static boolean isNavBackGoogleDefaultMode() {
        return navBackGoogleSwitchMode == 0;
    }

    public static int getNavBackWazeGroup() {
        return navBackWazeGroup;
    }

    public static double getNavBackWazeMaxLevel() {
        return navBackWazeMaxLevel;
    }

    public static int getNavBackWazeEda() {
        return navBackWazeEda;
    }

    /**
     * Same rule as isNavBackGoogleDefaultMode, applied to the switch_mode of map_nav_back_Waze.
     */
    public static boolean isNavBackWazeDefaultMode() {
        return navBackWazeSwitchMode == 0;
    }

    /********************** driver upload loc ******************/

    private static int uploadLocGroup;
    private static int commonUploadEda;
    private static int commonUploadInterval;
    private static int quickUploadEda;
    private static int quickUploadInterval;
    private static String dlSource;

    static {
        ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_upload_loc");
        ApolloVisitHelper.getInstance().addApolloKey("map_global_driver_upload_loc");
        // Every upload value keeps its Java default unless the experiment is allowed. The getParam
        // fallbacks 500, 2, 130 and 2 apply only inside this branch.
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            uploadLocGroup = (int) parameters.getParam("group", 0);
            commonUploadEda = (int) parameters.getParam("common_upload_eda", 500);
            commonUploadInterval = (int) parameters.getParam("common_upload_interval", 2);
            quickUploadEda = (int) parameters.getParam("quick_upload_eda", 130);
            quickUploadInterval = (int) parameters.getParam("quick_upload_interval", 2);
            dlSource = parameters.getParam("dlSource", "RAW");
        }
    }

    public static int getUploadLocGroup() {return uploadLocGroup; }

    public static int getCommonUploadEda() {return commonUploadEda; }

    public static int getCommonUploadInterval() {return commonUploadInterval; }

    public static int getQuickUploadEda() {return quickUploadEda; }

    public static int getQuickUploadInterval() {return quickUploadInterval; }

    /**
     * Returns the value as a ready query fragment, for example "dlSource=RAW".
     */
    public static String getDlSourceParam() { return "dlSource=" + dlSource; }

    /****************** map_driver_streetview_toggle ***/
    private static int streetViewGroup;
    private static int photoShowEda;
    private static int loadEda;
    private static int eventEda;
    private static int horizontalShowView;
    private static boolean ttsEnabled;
    private static boolean streetViewEnabled;
    private static boolean notificationEnabled;
    private static int ttsEda;
    private static int pushEda;
    private static String streetViewYear;

    static {
        // These literals apply only when the experiment is not allowed. Several getParam fallbacks
        // below differ from them: photo_show_eda falls back to 100 instead of 50, event_eda to 3
        // instead of 30, horizontal_show_view to 79 instead of 90, and tts_eda to 20 instead of
        // 15.
        streetViewGroup = 1;
        photoShowEda = 50;
        loadEda = 300;
        eventEda = 30;
        horizontalShowView = 90;
        ttsEnabled = false;
        streetViewEnabled = false;
        notificationEnabled = false;
        streetViewYear = "2016-01";
        ttsEda = 15;
        pushEda = 50;

        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_streetview_toggle");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_streetview_toggle");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            streetViewGroup = (int) parameters.getParam("group", 1);
            photoShowEda =(int) parameters.getParam("photo_show_eda", 100);
            loadEda = (int) parameters.getParam("load_eda", 300);
            eventEda = (int) parameters.getParam("event_eda", 3);
            horizontalShowView = (int) parameters.getParam("horizontal_show_view", 79);
            // Each toggle is true only for the int value 1; 0 or 2 give false. street_view falls
            // back to 1, so an allowed experiment without that key enables it, while a disallowed
            // one leaves it false.
            ttsEnabled = ((int) parameters.getParam("tts", 0) == 1);
            streetViewEnabled = (int) parameters.getParam("street_view", 1) == 1;
            notificationEnabled = ((int) parameters.getParam("notification", 0) == 1);
            streetViewYear = parameters.getParam("street_view_year", "2018-01");
            ttsEda = (int) parameters.getParam("tts_eda", 20);
            pushEda = (int) parameters.getParam("push_eda", 50);
        }
    }

    public static int getStreetViewGroup() {
        return streetViewGroup;
    }
    public static int getPhotoShowEda() {
        return photoShowEda;
    }
    public static int getEventEda() {
        return eventEda;
    }
    public static int getLoadEda() {
        return loadEda;
    }
    public static int getHorizontalShowView() {
        return horizontalShowView;
    }
    public static boolean isTtsEnabled() {
        return ttsEnabled;
    }
    public static boolean isStreetViewEnabled() {
        return streetViewEnabled;
    }
    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }
    public static int getTtsEda() {
        return ttsEda;
    }
    public static int getPushEda() {
        return pushEda;
    }
    public static String getStreetViewYear() {
        return streetViewYear;
    }

    /********************* airport hint AB *******/

    private static int crossTime;
    private static int nearbyTime;
    private static int nearbyEda;

    static {
        // These defaults equal the getParam fallbacks below, so a disallowed experiment and a
        // missing key give the same numbers.
        crossTime = 5;
        nearbyTime = 5;
        nearbyEda = 50;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_airport_hint_AB");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_airport_hint_AB");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            // group is read only for the log; no field depends on it.
            int group = (int) parameters.getParam("group", 0);
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_airport_hint_AB group = " + group);
            crossTime = (int) parameters.getParam("cross_time", 5);
            nearbyTime = (int) parameters.getParam("nearby_time", 5);
            nearbyEda = (int) parameters.getParam("nearby_eda", 50);
        }
    }

    public static int getCrossTime() {
        return crossTime;
    }

    public static int getNearbyTime() {
        return nearbyTime;
    }

    public static int getNearbyEda() {
        return nearbyEda;
    }

    /********************** nav light, auto back ***************/
    private static int hawaiiAutoBackGroup;
    private static int hawaiiAutoBackEda;
    private static int hawaiiAutoBackDistance;

    static {
        // The defaults match the getParam fallbacks, so the three values are the same whether the
        // experiment is disallowed or a key is absent.
        hawaiiAutoBackGroup = 0;
        hawaiiAutoBackEda = 80;
        hawaiiAutoBackDistance = 100;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_hawaii_nav_autoback_AB");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_hawaii_nav_autoback_AB");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            hawaiiAutoBackGroup = (int) parameters.getParam("group", 0);
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_hawaii_nav_autoback_AB group = "
                    + hawaiiAutoBackGroup);
            hawaiiAutoBackEda = (int)parameters.getParam("auto_back_eda", 80);
            RouterUtils.logDebugFormat(LOG_TAG, "mHawaiiAutoBackEda = "+hawaiiAutoBackEda);
            hawaiiAutoBackDistance = (int)parameters.getParam("auto_back_distance", 100);
            RouterUtils.logDebugFormat(LOG_TAG, "mHawaiiAutoBackDistance = "+hawaiiAutoBackDistance);
        }
    }

    public static int getHawaiiAutoBackGroup() {
        return hawaiiAutoBackGroup;
    }

    public static int getHawaiiAutoBackEda() {
        return hawaiiAutoBackEda;
    }

    public static int getHawaiiAutoBackDistance() {
        return hawaiiAutoBackDistance;
    }

    /************ Hawaii driver away straight dis ******************/
    private static int hawaiiStraightDis = 100;

    static {
        // Read once. straight_dis replaces 100 only when the experiment is allowed and its params
        // are not null.
        ApolloExperiment exp =ApolloSdk.getExperiment("map_driver_hawaii_drive_away_straight_dis");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_hawaii_drive_away_straight_dis");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            if (null != parameters) {
                hawaiiStraightDis = (int) parameters.getParam("straight_dis", 100);
                RouterUtils.logDebugFormat(LOG_TAG, "map_driver_hawaii_drive_away_straight_dis "
                        + hawaiiStraightDis);
            }
        }
    }

    /********************* mapkit debug toast ******************/

    private static boolean mapkitDebugToast = false;

    static {
        // An allowed experiment alone turns the toast on; no params are read.
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_android_mapkit_debug_toast_toggle");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_android_mapkit_debug_toast_toggle");
        if (exp.isAllowed()) {
            mapkitDebugToast = true;
        }
    }

    public static boolean isMapkitDebugToast() {
        return mapkitDebugToast;
    }

    /****************   3D building *************/

    private static boolean building3DEnabled;

    static {
        // Enabled only when the experiment is allowed, its params exist and enable_3D is exactly
        // 1; any other value leaves it false.
        ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_3D_building");
        ApolloVisitHelper.getInstance().addApolloKey("map_global_driver_3D_building");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            if (null != parameters) {
                building3DEnabled = (((int) parameters.getParam("enable_3D", 0)) == 1);
                RouterUtils.logDebugFormat(LOG_TAG, "map_global_driver_3D_building = " + building3DEnabled);
            }
        }
    }

    public static boolean is3DBuildingEnabled() {
        return building3DEnabled;
    }

    /****************** yandex nav auto back switch ********/

    public static boolean yandexNavEnabled = false;
    /**
     * Each provider has an enabled flag plus a distance, ratio and threshold, all defaulting to
     * 50, 17.5 and 1. Within this class, only the parse methods below assign them.
     */
    public static int yandexNavDistance = 50;
    public static float yandexNavRatio = 17.5f;
    public static int yandexNavThreshold = 1;
    public static boolean yandexMapEnabled = false;
    public static int yandexMapDistance = 50;
    public static float yandexMapRatio = 17.5f;
    public static int yandexMapThreshold = 1;
    public static boolean twoGisEnabled = false;
    public static int twoGisDistance = 50;
    public static float twoGisRatio = 17.5f;
    public static int twoGisThreshold = 1;

    static {
        // The strings are parsed in the order yandexNav, yandexMap, twoGIS. A missing key yields
        // "", which the parsers treat as disabled.
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_AutoBackRu_AB");
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_AutoBackRu_AB");
        if (exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            if (null != parameters) {
                // Each parse turns a number format error into a disabled switch, so one bad value
                // does not skip the configs after it.
                try {
                    String yandexNav = parameters.getParam("yandexNav", "");
                    parseYandexNavConfig(yandexNav);
                    String yandexMap = parameters.getParam("yandexMap", "");
                    parseYandexMapConfig(yandexMap);
                    String twoGIS = parameters.getParam("twoGIS", "");
                    parse2GisConfig(twoGIS);
                } catch (Exception e) {
                    RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_AutoBackRu_AB " + e
                            .getMessage());
                }
            }
            RouterUtils.logDebugFormat(LOG_TAG, " global_map_driver_AutoBackRu_AB allowed");
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, " global_map_driver_AutoBackRu_AB not allow");
        }
    }

    /**
     * Expects "distance,ratio,threshold"; for example "50,17.5,1" sets distance 50, ratio 17.5f
     * and threshold 1, and enables the switch. Null or empty input disables it without touching
     * the numbers.
     */
    private static void parseYandexNavConfig(String yandexNav) {
        if (null == yandexNav || yandexNav.length() == 0) {
            yandexNavEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex nav not auto back");
            return;
        }
        String[] parameters = yandexNav.split(",");
        // Java's split drops trailing empty strings, so "50,17.5," gives 2 parts and is rejected
        // like "50,17.5". "50,17.5,1,2" gives 4 parts and is rejected too.
        if (parameters.length != 3) {
            yandexNavEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex nav not auto back, not 3");
            return;
        }
        // All three parses finish before any field is written, so "50,abc,1" leaves the previous
        // numbers untouched and only clears the flag. Integer.parseInt rejects surrounding spaces,
        // so "50,17.5, 1" also fails.
        try {
            int distance = Integer.parseInt(parameters[0]);
            float ratio = Float.parseFloat(parameters[1]);
            int threshold = Integer.parseInt(parameters[2]);
            yandexNavDistance = distance;
            yandexNavRatio = ratio;
            yandexNavThreshold = threshold;
            yandexNavEnabled = true;
        } catch (NumberFormatException e) {
            yandexNavEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex nav not auto back, bad number");
            return;
        }
        RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_AutoBackRu_AB yandexnav:"
                + yandexNavDistance + "," + yandexNavRatio + "," + yandexNavThreshold);
    }

    /**
     * Same format and rules as parseYandexNavConfig, writing the yandexMap fields instead.
     */
    private static void parseYandexMapConfig(String yandexMap) {
        if (null == yandexMap || yandexMap.length() == 0) {
            yandexMapEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex map not auto back");
            return;
        }
        String[] parameters = yandexMap.split(",");
        if (parameters.length != 3) {
            yandexMapEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex map not auto back, not 3");
            return;
        }
        try {
            int distance = Integer.parseInt(parameters[0]);
            float ratio = Float.parseFloat(parameters[1]);
            int threshold = Integer.parseInt(parameters[2]);
            yandexMapDistance = distance;
            yandexMapRatio = ratio;
            yandexMapThreshold = threshold;
            yandexMapEnabled = true;
        } catch (NumberFormatException e) {
            yandexMapEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "yandex map not auto back, bad number");
            return;
        }
        RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_AutoBackRu_AB yandexmap:"
                + yandexMapDistance + "," + yandexMapRatio + "," + yandexMapThreshold);
    }

    /**
     * Same format and rules as parseYandexNavConfig, writing the twoGis fields instead.
     */
    private static void parse2GisConfig(String twoGIS) {
        if (null == twoGIS || twoGIS.length() == 0) {
            twoGisEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "2GIS not auto back");
            return;
        }
        String[] parameters = twoGIS.split(",");
        if (parameters.length != 3) {
            twoGisEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "2GIS not auto back, not 3");
            return;
        }
        try {
            int distance = Integer.parseInt(parameters[0]);
            float ratio = Float.parseFloat(parameters[1]);
            int threshold = Integer.parseInt(parameters[2]);
            twoGisDistance = distance;
            twoGisRatio = ratio;
            twoGisThreshold = threshold;
            twoGisEnabled = true;
        } catch (NumberFormatException e) {
            twoGisEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, "2GIS not auto back, bad number");
            return;
        }
        RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_AutoBackRu_AB 2GIS:"
                + twoGisDistance + "," + twoGisRatio + "," + twoGisThreshold);
    }

    /******************** driving cost AB switch *****************/

    public static boolean drivingCostEnabled;
    public static int drivingCostEda;

    static {
        // drivingCostEnabled depends only on the experiment being allowed. drivingCostEda stays
        // 100 when the params are null or the eda key is missing.
        drivingCostEnabled = false;
        drivingCostEda = 100;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_driving_cost_toggle");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_driving_cost_toggle");
        // A null experiment takes the same path as a disallowed one.
        if (null != exp && exp.isAllowed()) {
            drivingCostEnabled = true;
            RouterUtils.logDebugFormat(LOG_TAG, " map_driver_driving_cost_toggle allowed");
            if (exp.getParams() != null) {
                drivingCostEda = (int) exp.getParams().getParam("eda", 100);
                RouterUtils.logDebugFormat(LOG_TAG, " map_driver_driving_cost_toggle eda: "
                        + drivingCostEda);
            } else {
                RouterUtils.logDebugFormat(LOG_TAG, " map_driver_driving_cost_toggle exp is null");
            }
        } else {
            drivingCostEnabled = false;
            RouterUtils.logDebugFormat(LOG_TAG, " map_driver_driving_cost_toggle not allow");
        }
    }

    /********************* Waze bugfix *************************/

    private static boolean wazeStopped;

    static {
        wazeStopped = false;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_waze_bugfix");
        ApolloVisitHelper.getInstance().addApolloKey("map_global_driver_waze_bugfix");
        // wazeStopped becomes true only when the experiment is allowed, its params exist and
        // isStopWaze is 1; every other path leaves it false.
        if (exp != null && exp.isAllowed()) {
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_driving_cost_toggle allowed");
            if (exp.getParams() != null) {
                wazeStopped = ((int) exp.getParams().getParam("isStopWaze", 0) == 1);
                RouterUtils.logDebugFormat(LOG_TAG, " map_global_driver_waze_bugfix isStop = 1");
            } else {
                RouterUtils.logDebugFormat(LOG_TAG, " map_global_driver_waze_bugfix isStop = 0");
            }
        } else {
            wazeStopped = false;
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_driving_cost_toggle not allow");
        }
    }

    /**
     * Logs the flag on every call before returning it.
     */
    public static boolean isWazeStopped() {
        RouterUtils.logDebugFormat(LOG_TAG, " map_global_driver_waze_bugfix  mIsStopWaze =" +
                wazeStopped);
        return wazeStopped;
    }

    /********************* driver report ***************************/
    private static boolean reportToggleChecked;
    private static boolean reportEnabled;

    static {
        // Both start false; isReportEnabled fills reportEnabled on its first call.
        reportToggleChecked = false;
        reportEnabled = false;
    }

    /**
     * Reads the experiment at most once, because the checked flag is set before the lookup. If
     * MapVendorProvider.isMapNavEnabled() is false on the first call, or the experiment is not
     * allowed, later calls keep returning false without checking again.
     */
    public static boolean isReportEnabled() {
        if (!reportToggleChecked) {
            //防止重复请求
            reportToggleChecked = true;
            if (MapVendorProvider.isMapNavEnabled()) {
                ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_report_toggle_ab");
                ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_report_toggle_ab");
                if (exp != null && exp.isAllowed()) {
                    ApolloParams parameters = exp.getParams();
                    if (null != parameters) {
                        // Requires isTreatment_group to be exactly 1.
                        reportEnabled = ((int)parameters.getParam("isTreatment_group", 0)  == 1);
                    }
                }
            }
        }

        RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_report_toggle_ab enable?" + reportEnabled);
        return reportEnabled;
    }

    /********************* hawaii&google map monitor ***************************/
    private static boolean monitorGoogleEnabled;
    private static int monitorGoogleDuration;
    private static boolean monitorHawaiiEnabled;
    private static int monitorHawaiiDuration;

    static {
        // Durations are held in milliseconds. The param is in seconds and multiplied by 1000: the
        // default 20 gives 20000, and a param of 45 gives 45000.
        monitorGoogleEnabled = false;
        monitorGoogleDuration = 20 * 1000;
        monitorHawaiiEnabled = false;
        monitorHawaiiDuration = 20 * 1000;

        ApolloExperiment googleMonitorExp = ApolloSdk.getExperiment("global_map_google_map_monitor");
        if (null != googleMonitorExp && googleMonitorExp.isAllowed()) {
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_google_map_monitor allow");
            ApolloParams googleParams = googleMonitorExp.getParams();
            if (null != googleParams) {
                int isEnable = (int) googleParams.getParam("is_enable", 0);
                // Enabled only for is_enable equal to 1. The duration is scaled even when the
                // monitor stays disabled.
                monitorGoogleEnabled = (isEnable == 1);
                int duration = (int) googleParams.getParam("duration", 20);
                monitorGoogleDuration = duration * 1000;
                RouterUtils.logDebugFormat(LOG_TAG, "enable:%s, duration:%d", monitorGoogleEnabled, monitorGoogleDuration);
            }
        }

        // Uses the same keys and scaling as the block above, writing the monitorHawaii fields.
        ApolloExperiment hawaiiMonitorExp = ApolloSdk.getExperiment("global_map_hawaii_map_monitor");
        if (null != hawaiiMonitorExp && hawaiiMonitorExp.isAllowed()) {
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_hawaii_map_monitor allow");
            ApolloParams googleParams = hawaiiMonitorExp.getParams();
            if (null != googleParams) {
                int isEnable = (int) googleParams.getParam("is_enable", 0);
                monitorHawaiiEnabled = (isEnable == 1);
                int duration = (int) googleParams.getParam("duration", 20);
                monitorHawaiiDuration = duration * 1000;
                RouterUtils.logDebugFormat(LOG_TAG, "enable:%s, duration:%d", monitorHawaiiEnabled, monitorHawaiiDuration);
            }
        }
    }

    public static boolean isMonitorGoogleEnabled() {
        return monitorGoogleEnabled;
    }

    public static int getMonitorGoogleDuration() {
        return monitorGoogleDuration;
    }

    public static boolean isMonitorHawaiiEnabled() {
        return monitorHawaiiEnabled;
    }

    public static int getMonitorHawaiiDuration() {
        return monitorHawaiiDuration;
    }

    /********************* driver google nav back, hawaii light ************************/
    private static int googleNavGroup;
    private static int googleNavEta;
    private static int googleNavEda;
    private static int googleNavLightEda;

    static {
        // The defaults equal the getParam fallbacks, so null params, a disallowed experiment and
        // missing keys all give the same values.
        googleNavGroup = 0;
        googleNavEta = 20;
        googleNavEda = 20;
        googleNavLightEda = 100;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_inner_google_navback_AB");
        ApolloVisitHelper.getInstance().addApolloKey("map_driver_inner_google_navback_AB");
        if (null != exp && exp.isAllowed()) {
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_inner_google_navback_AB allow");
            ApolloParams parameters = exp.getParams();
            if (null != parameters) {
                googleNavGroup = (int) parameters.getParam("nav_group", 0);
                googleNavEta = (int) parameters.getParam("nav_back_google_eta", 20);
                googleNavEda = (int) parameters.getParam("nav_back_google_eda", 20);
                googleNavLightEda = (int) parameters.getParam("nav_back_light_eda", 100);
            } else {
                RouterUtils.logDebugFormat(LOG_TAG, "map_driver_inner_google_navback_AB default");
            }
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "map_driver_inner_google_navback_AB not allow");
        }
    }

    public static int getGoogleNavGroup() {
        return googleNavGroup;
    }

    public static int getGoogleNavEta() {
        return googleNavEta;
    }

    public static int getGoogleNavEda() {
        return googleNavEda;
    }

    public static int getGoogleNavLightEda() {
        return googleNavLightEda;
    }
    
    /************** map_driver_order_walking_AB **************/
    private static boolean orderWalkingEnabled;

    static {
        // Enabled only when the experiment is allowed, its params exist and orderWalkingEnable is
        // 1.
        orderWalkingEnabled = false;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_driver_order_walking_AB");
        if (null != exp && exp.isAllowed()) {
            ApolloParams parameters = exp.getParams();
            if (null != parameters) {
                int isOrderWalkingEnable = (int) parameters.getParam("orderWalkingEnable", 0);
                orderWalkingEnabled = (isOrderWalkingEnable == 1);
                RouterUtils.logDebugFormat(LOG_TAG, "map_driver_order_walking_AB enable.");
            }
        }
    }

    public static boolean isOrderWalkingEnabled() {
        return orderWalkingEnabled;
    }

    /************** global_map_order_bestview_opt **************/
    private static boolean bestViewEnabled;

    static {
        // An allowed experiment alone enables this; no params are read.
        bestViewEnabled = false;
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_order_bestview_opt");
        if (null != exp && exp.isAllowed()) {
            bestViewEnabled = true;
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_order_bestview_opt allow");
        }
    }

    public static boolean isBestViewEnabled() {
        return bestViewEnabled;
    }


    /************** hms nav setting **************/
    private static boolean hmsNavSettingEnabled;
    static {
        // An allowed experiment alone enables this; otherwise it stays false.
        hmsNavSettingEnabled = false;
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_hms_nav_setting_toggle");
        if (null != exp && exp.isAllowed()) {
            hmsNavSettingEnabled = true;
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_hms_nav_setting_toggle allow");
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_hms_nav_setting_toggle NOT allow");
        }
    }
    public static boolean isHmsNavSettingEnabled() {
        return hmsNavSettingEnabled;
    }

    /************** track & navi voice **************/
    private static boolean trackVoiceEnabled;
    private static long trackInterval;

    static {
        trackVoiceEnabled = false;
        // trackInterval is in hours, default 24. The int param is widened into the long field.
        trackInterval = 24;
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_track_navi_voice_release");
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_track_navi_voice_release");
        if (null != exp && exp.isAllowed()) {
            trackVoiceEnabled = true;
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_track_navi_voice_release allowed");
            if (exp.getParams() != null) {
                trackInterval = (int)exp.getParams().getParam("track_interval", 24);
                RouterUtils.logDebugFormat(LOG_TAG, "track_interval: " + trackInterval);
            }
        }
    }

    public static boolean isTrackVoiceEnabled() {
        return trackVoiceEnabled;
    }

    /**
     * Because trackInterval is a long, the product is computed in long arithmetic: 24 hours gives
     * 86,400,000 ms, and larger hour counts cannot overflow int.
     */
    public static long getTrackIntervalMs() {
        // 将小时转化为 ms
        return trackInterval * 3600 * 1000 ;
    }

    /************** google nav eta sync toggle below *************************/
    private static boolean googleMultiSyncEta;

    static {
        // An allowed experiment alone enables this; otherwise it stays false.
        googleMultiSyncEta = false;
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_google_multi_sync_eta");
        if (null != exp && exp.isAllowed()) {
            googleMultiSyncEta = true;
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_google_multi_sync_eta allow");
        } else {
            RouterUtils.logDebugFormat(LOG_TAG, "global_map_driver_google_multi_sync_eta NOT allow");
        }
    }

    public static boolean isGoogleMultiSyncEta() {
        return googleMultiSyncEta;
    }

    /************** anim bug0630 below *************************/
    private static boolean animBugFixEnabled;
    static {
        animBugFixEnabled = false;
        // Any Throwable from the lookup is swallowed, including the one raised when isAllowed is
        // called on a null experiment, and the flag stays false. Logging here uses the tag
        // "MapKitDriverApollo" instead of LOG_TAG.
        try {
            ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_anim_bug0630_toogle");
            if (exp.isAllowed()) {
                animBugFixEnabled = true;
                RouterUtils.logDebugFormat("MapKitDriverApollo",
                        "map_global_driver_anim_bug0630_toogle allowed");
            } else {
                animBugFixEnabled = false;
                RouterUtils.logDebugFormat("MapKitDriverApollo",
                        "map_global_driver_anim_bug0630_toogle NOT allowed");
            }
        } catch (Throwable e) {}
    }
    public static boolean isAnimBugFixEnabled() {
        return animBugFixEnabled;
    }

    /********** all yaw strategy ***********/
    private static boolean allYawEnabled;
    private static double allYawLimit;

    static {
        // allYawLimit stays 2 unless the experiment is allowed, its params exist and group is 1, 2
        // or 3.
        allYawEnabled = false;
        allYawLimit = 2;
        ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_allYaw_0907");
        if (null != exp && exp.isAllowed()) {
            if (exp.getParams() != null) {
                int group = (int) exp.getParams().getParam("group", 0);
                if (group == 1 || group == 2 || group == 3) {
                    allYawEnabled = true;
                    String limit = exp.getParams().getParam("un_move", "1.0");
                    try {
                        // The limit is stored 0.1 below the configured value: "1.0" gives 0.9 and
                        // "2.5" gives 2.4. A string that does not parse gives 1.
                        allYawLimit = Double.parseDouble(limit) - 0.1;
                    } catch (Exception e) {
                        allYawLimit = 1;
                    }
                }
                RouterUtils.logDebugFormat(LOG_TAG,
                        "map_global_driver_allYaw_0907: group = " + group
                        + ", distance limit = " + allYawLimit);
            }
        }
    }

    /********** anr bug1116 fix ***********/
    private static boolean anrFixEnabled;
    static {
        anrFixEnabled = false;
        try {
            ApolloExperiment exp = ApolloSdk.getExperiment("map_global_driver_fix_anr1116_toggle");
            // The flag is the value of isAllowed. A thrown Throwable skips the assignment and
            // keeps false.
            anrFixEnabled = exp.isAllowed();
            RouterUtils.logDebugFormat("MapKitDriverApollo",
                    "map_global_driver_fix_anr1116_toggle allowed = " + anrFixEnabled);
        } catch (Throwable e) {}
    }

    public static boolean isAnrFixEnabled() {
        return anrFixEnabled;
    }
}
