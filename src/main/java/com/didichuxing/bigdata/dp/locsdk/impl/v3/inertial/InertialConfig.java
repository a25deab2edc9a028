/*
 * Holds the inertial-positioning tuning values as static fields, filled once when the class is
 * first loaded. The static initializer asks the experiment SDK for one experiment. Only when that
 * experiment is allowed and returns parameters does it overwrite the fields; otherwise the field
 * initializers' defaults stay. InertialLocator reads every value through the static getters, and
 * isEnabled gates its init, route and anchor updates. Nothing here reassigns the fields after
 * loading, so the values stay fixed for the life of the process.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DLog;

public class InertialConfig {

    /**
     * 开关:google或hawaii惯导总开关
     *
     * @return 是否开启惯导定位
     */
    public static boolean isEnabled() {
        // True when either of the two enable flags is on. When this is false, InertialLocator
        // returns early from init, updateTunnelLinkInfo and updateDatum.
        return googleEnabled || hawaiiEnabled;
    }

    /**
     * hawaii惯导定位开关
     *
     * @return 是否开启hawaii惯导定位
     */
    public static boolean isHawaiiEnabled() {
        return hawaiiEnabled;
    }

    /**
     * google惯导定位开关
     *
     * @return 是否开启google惯导定位
     */
    public static boolean isGoogleEnabled() {
        return googleEnabled;
    }

    /**
     * 计算惯导速度所用的缓存GPS点数量
     *
     * @return 数量
     */
    public static int getGpsCount() {
        return gpsCount;
    }

    /**
     * 两次GPS定位点最大时间间隔（秒）
     *
     * @return 间隔:秒
     */
    public static long getGpsMaxInterval() {
        return gpsMaxInterval;
    }

    /**
     * 没有Gps的最小时间（秒）
     *
     * @return 多少秒没有Gps
     */
    public static int getNoGpsLeast() {
        return noGpsLeast;
    }

    /**
     * 惯导速度下限
     *
     * @return 速度
     */
    public static int getMinSpeed() {
        return minSpeed;
    }

    /**
     * 惯导速度上限
     *
     * @return 速度
     */
    public static int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * 首次惯导速度的纠正值
     *
     * @return 纠正值
     */
    public static int getCorrectSpeed() {
        // Logs on every call. Without an allowed experiment this is 0, and the locator's
        // correctSpeed then only applies the tunnel speed cap.
        DLog.d(InertialLocator.TAG + "### inertialSpeedCorrect = " + correctSpeed);
        return correctSpeed;
    }

    /**
     * 纠正值是否按百分比计算
     *
     * @return bool
     */
    public static boolean isPct() {
        // False unless the experiment sets abs_or_pct to 1. When true, the locator treats
        // correctSpeed as a percentage and ignores any value outside 0 to 100.
        DLog.d(InertialLocator.TAG + "### isPct = " + absOrPct);
        return absOrPct;
    }

    /**
     * 纠正方向是否为减速
     *
     * @return bool
     */
    public static boolean isNegative() {
        // False unless is_negative is 1. When true, the correction lowers the speed instead of
        // raising it.
        DLog.d(InertialLocator.TAG + "### isNegative = " + negative);
        return negative;
    }

    /**
     * 惯导定位最长时间， 超时将停止惯导定位
     * 单位：秒
     */
    public static int getMaxTime() {
        return maxTime;
    }

    /**
     * 隧道入口前的缓冲距离，在此距离内视为隧道可达
     * 单位：米
     */
    public static int getBuffer() {
        return buffer;
    }

    /**
     * GPS定位点的有效时长
     * 单位：秒
     */
    public static long getSampleInterval() {
        return sampleInterval;
    }

    /**
     * GPS最大有效精度
     * 单位：米
     */
    public static float getMaxAccuracy() {
        return maxAccuracy;
    }

    /**
     * 惯导锚点的有效时长
     * 单位：秒
     */
    public static int getDatumValidTime() {
        return datumValidTime;
    }

    /**
     * These defaults hold whenever the experiment is not allowed or returns no parameters. Both
     * enable flags start off, so by default the locator never initializes its caches.
     */
    private static boolean hawaiiEnabled = false;
    private static boolean googleEnabled = false;
    private static int gpsCount = 3;
    private static long gpsMaxInterval = 3;
    private static int noGpsLeast = 2;
    private static int minSpeed = 3;
    private static int maxSpeed = 33;
    private static int correctSpeed;
    private static boolean absOrPct;
    private static boolean negative;
    private static int maxTime = 1800;
    private static int buffer = 50;
    /**
     * sampleInterval and maxAccuracy have no matching parameter in the static block below, so they
     * keep these values. The locator reschedules its calculation every sampleInterval seconds and
     * accepts a GPS fix only when its accuracy is below maxAccuracy.
     */
    private static long sampleInterval = 1;
    private static float maxAccuracy = 100;

    private static double gpsValidWindow = 10;
    private static int accuracyLimit = 5;

    private static int datumValidTime = 5;

    static {
        // Runs after the field initializers above because they come first in source order, so any
        // parameter read here overrides a default. Each getParam fallback repeats the field's own
        // default, so a missing key changes nothing.
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_map_driver_vdr_opt_1019");

        boolean check = experiment.isAllowed();

        if (check) {
            ApolloParams params = experiment.getParams();
            if (params != null) {
                // A flag counts as on only for the value 1; any other value, including the
                // fallback 0, leaves it off.
                hawaiiEnabled = params.getParam("enable_hawaii", 0) == 1;
                googleEnabled = params.getParam("enable_google", 0) == 1;
                gpsCount = params.getParam("gps_count", 3);
                gpsMaxInterval = params.getParam("gps_max_interval", 3);
                noGpsLeast = params.getParam("no_gps_least", 2);
                maxTime = params.getParam("max_time", 1800);
                buffer = params.getParam("buffer", 50);
                datumValidTime = params.getParam("datum_valid_time", 5);
                minSpeed = params.getParam("min_speed", 3);
                maxSpeed = params.getParam("max_speed", 33);
                correctSpeed = params.getParam("correct_speed", 0);
                absOrPct = params.getParam("abs_or_pct", 0) == 1;
                negative = params.getParam("is_negative", 0) == 1;
                DLog.d(InertialLocator.TAG + "### Hawaii inertial enabled = " + hawaiiEnabled);
                DLog.d(InertialLocator.TAG + "### Google inertial enabled = " + googleEnabled);
            }
        }
    }
}
