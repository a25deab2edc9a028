/*
 * Holds the safe-mode settings in two layers: static fields with process-wide defaults and
 * switches, and instance fields filled by Gson from the JSON keys named in the SerializedName
 * annotations. Each numeric getter returns the static default when its instance field is 0, which
 * is what Gson leaves when a key is absent, and getSpecificFile does the same for an empty path.
 * The controller reads an instance from the ConfigProvider, while the crash-count limits and the
 * clear strategies read the static fields directly.
 */
package com.zaldanix.safemodesdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafeModeConfig implements Serializable {

    /**
     * 监控App启动耗时时间长度，默认1分钟
     */
    public static long MONITOR_APP_LAUNCH_TIME = 60 * 1000;
    /**
     * 清理缓存，距离上次清理最小时间阀值
     */
    public static long CACHE_CLEAR_TIME_THRESHOLD = 30 * 60 * 1000;
    /**
     * 模式一的默认崩溃上限
     */
    public static int MODE_ONE_CRASH_LIMITS = 3;
    /**
     * 模式二的默认崩溃上限
     */
    public static int MODE_TWO_CRASH_LIMITS = 8;
    /**
     * 是否开启SafeMode，默认开启
     */
    public static boolean openSafeMode = true;
    /**
     * Log tag shared by the crash handler, the controller and the hot-fix strategy.
     */
    public static final String TAG = "SafeModeDebug";
    /**
     * 应用启动时间
     */
    public static long APPSTARTTIME = -1;
    public static int crashCount = 1;
    /**
     * 清理指定文件名
     */
    public static String CLEAR_FILE_NAME = "";
    /**
     * 是否阻塞UI
     */
    public static boolean IS_BLOCK_UI = false;
    /**
     * 崩溃后是否尝试热修复
     */
    public static boolean NEED_HOTFIX = true;
    /**
     * 是否删除指定文件逻辑
     */
    public static boolean IS_SPECIFIC_PATH = false;
    /**
     * 是否开启文件删除拦截策略
     */
    public static boolean FILE_CLEAR_STRATEGY_INTERCEPT;

    @SerializedName("monitor_app_launch_time")
    long monitorAppLaunchTime;
    @SerializedName("mode_one_crash_limits")
    int modeOneCrashLimits;
    @SerializedName("mode_two_crash_limits")
    int modeTwoCrashLimits;
    @SerializedName("cache_clear_time_threshold")
    long cacheClearTimeThreshold;
    /**
     * Adds the hot-fix strategy, but only for crashes of type 0.
     */
    @SerializedName("need_hotfix")
    boolean isNeedHotfix;
    /**
     * Read by handleCrash to decide whether a loading screen is shown while the strategies run.
     */
    @SerializedName("is_blockUI")
    boolean isBlockUi;
    @SerializedName("need_sdk_intercept")
    boolean isNeedSdkIntercept;
    /**
     * When set, this flag queues the cache clear on a Java crash whatever the crash count is;
     * need_clearData does the same for the data clear.
     */
    @SerializedName("need_clearCache")
    boolean isNeedClearCache;
    @SerializedName("need_clearData")
    boolean isNeedClearData;
    @SerializedName("specific_file")
    String specificFile;
    @SerializedName(value = "intercept_sdk")
    String interceptSDK;

    public boolean isNeedClearCache() {
        return isNeedClearCache;
    }

    public boolean isNeedClearData() {
        return isNeedClearData;
    }

    public long getMonitorAppLaunchTime() {
        // With no monitor_app_launch_time in the JSON the field stays 0, so this returns the
        // static default of 60000 ms.
        return monitorAppLaunchTime == 0 ? MONITOR_APP_LAUNCH_TIME : monitorAppLaunchTime;
    }

    public int getModeOneCrashLimits() {
        return modeOneCrashLimits == 0 ? MODE_ONE_CRASH_LIMITS : modeOneCrashLimits;
    }

    public int getModeTwoCrashLimits() {
        return modeTwoCrashLimits == 0 ? MODE_TWO_CRASH_LIMITS : modeTwoCrashLimits;
    }

    public long getGetCacheClearTimeThreshold() {
        // Same zero-to-default rule, with a default of 30 * 60 * 1000 = 1800000 ms.
        return cacheClearTimeThreshold == 0 ? CACHE_CLEAR_TIME_THRESHOLD : cacheClearTimeThreshold;
    }

    public String getSpecificFile() {
        // TextUtils.isEmpty counts both null and an empty string as unset, so either one returns
        // CLEAR_FILE_NAME.
        return TextUtils.isEmpty(specificFile) ? CLEAR_FILE_NAME : specificFile;
    }

    public boolean isNeedHotfix() {
        return isNeedHotfix;
    }

    public boolean isBlockUi() {
        return isBlockUi;
    }
}
