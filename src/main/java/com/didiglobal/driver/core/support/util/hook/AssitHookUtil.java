package com.didiglobal.driver.core.support.util.hook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;

import com.didi.quicksilver.PreferenceProvider;
import com.didiglobal.driver.common.ui.DarkModeHelper;
import com.didiglobal.driver.core.support.util.login.LoginPrefsImporter;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.omega.sdk.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssitHookUtil {
    private static final String TAG = "AssitHookUtil";

    private static final String TOGGLE_APM_GET_PACKAGEINFO = "app_apm_getpackageinfo_driver_global";
    private static final String TOGGLE_APM_GET_APPLICATIONINFO = "app_apm_getapplication_info_driver_global";
    private static final String TOGGLE_APM_GETACTIVENETWORKINFO = "global_driver_apm_getactivenetworkinfo";

    /**
     * These defaults are used both when reading the toggles and when a toggle is missing from
     * sApolloExtra.
     */
    public static final boolean DEFAULT_APM_GET_PACKAGEINFO = true;
    public static final boolean DEFAULT_APM_GET_APPLICATIONINFO = true;
    public static final boolean DEFAULT_APM_GETACTIVENETWORKINFO = true;

    /**
     * Guarded by the synchronized init, so onInit runs at most once per instance.
     */
    private boolean mInitialized;

    private static final AssitHookUtil sInstance = new AssitHookUtil();
    /**
     * Written by onInit and read by getApolloExtra without the init lock. ConcurrentHashMap allows
     * those reads from any thread.
     */
    private static Map<String, Object> sApolloExtra = new ConcurrentHashMap<>();
    private void AssitHookUtil(){}

    static void onInit() {
        // A failure in any read skips the remaining puts. The missing keys then resolve to their
        // defaults at lookup time.
        try {
            sApolloExtra.put(TOGGLE_APM_GET_PACKAGEINFO, ApolloConfig.getBoolean(TOGGLE_APM_GET_PACKAGEINFO, DEFAULT_APM_GET_PACKAGEINFO));
            sApolloExtra.put(TOGGLE_APM_GET_APPLICATIONINFO, ApolloConfig.getBoolean(TOGGLE_APM_GET_APPLICATIONINFO, DEFAULT_APM_GET_APPLICATIONINFO));
            sApolloExtra.put(TOGGLE_APM_GETACTIVENETWORKINFO, ApolloConfig.getBoolean(TOGGLE_APM_GETACTIVENETWORKINFO, DEFAULT_APM_GETACTIVENETWORKINFO));
        } catch (Throwable e) {
            Log.e(TAG, "init error:  ", e);
        }
    }

    public static AssitHookUtil getInstance(){
        return sInstance;
    }

    public synchronized AssitHookUtil init() {
        if (mInitialized) {
            return this;
        }
        // The flag is set before onInit, so a failed read is not retried by later init calls.
        mInitialized = true;
        onInit();
        return this;
    }

    /**
     * Eight fixed names are served by LoginPrefsImporter, and the mode is not used for them. Any
     * other name goes to PreferenceProvider with the given mode. For example, settings goes to
     * LoginPrefsImporter and any unlisted name goes to PreferenceProvider. A null name throws
     * inside the switch, and the catch turns that into the fallback path below.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        if (context == null) {
            return null;
        }

        SharedPreferences sp = null;
        Throwable throwable = null;

        try {
            switch (name) {
                case "driverInfo":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("driverInfo");
                    break;
                case "home_preferences":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("home_preferences");
                    break;
                case "settings":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("settings");
                    break;
                case "economy_local_config":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("economy_local_config");
                    break;
                case "im_config_preferences":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("im_config_preferences");
                    break;
                case "fragment_unify_login":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("fragment_unify_login");
                    break;
                case "sp_elvlish_language":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("sp_elvlish_language");
                    break;
                case "login_pref":
                    sp = LoginPrefsImporter.INSTANCE.getPreferences("login_pref");
                    break;
                default:
                    sp = PreferenceProvider.getSharedPreferences(context, name, mode);
                    break;
            }
        } catch (Throwable e) {
            throwable = e;
            DriverLogger.getInstance().logFile(TAG, "hook getSharedPreferences has error", e);
        }

        // Reached when the lookup returned null or threw. It logs an event with the name and the
        // error text, which is null when nothing was thrown, then returns the context's own file
        // of that name.
        if (sp == null) {
            HashMap<String, Object> params = new HashMap<>(4);
            params.put("name", name);
            params.put("e", throwable != null ? throwable.toString() : "null");
            EventTracker.trackEvent("ibt_gd_hook_sp_may_null_bt", params);
            return context.getSharedPreferences(name, mode);
        }
        return sp;
    }

    public static SharedPreferences getPreferences(Activity activity, int mode) {
        if (activity == null) {
            return null;
        }
        // 使用Activity的本地类名作为SharedPreferences名称，并走我们的getSharedPreferences实现
        return getSharedPreferences(activity, activity.getLocalClassName(), mode);
    }

    /**
     * For example, a package com.example.app gives the file com.example.app_preferences. That name
     * matches none of the eight names, so it goes to PreferenceProvider.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        // 注意：此处遵循PreferenceManager.SHARED_PREFS_SUFFIX的定义为"_preferences"
        return getSharedPreferences(context, context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void pendingResultFinish(BroadcastReceiver.PendingResult pendingResult) {
        if (pendingResult == null) {
            return;
        }
        // Every Exception is caught so none reaches the caller. Only an IllegalStateException
        // whose message mentions the already-finished broadcast is logged, and any other exception
        // is dropped without a log.
        try {
            Log.d(TAG, "PendingResult#finish via apm AssitHookUtil");
            PendingResultHelper.finish(pendingResult);
        } catch (Exception e) {
            // 业务侧可能会多次调用该方法，但BroadcastReceiver中只需要调用一次，这里catch住，不要引起Crash
            if (e instanceof IllegalStateException) {
                final String message = e.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("Broadcast already finished")) {
                    Log.e(TAG, "PendingResult#finish must be call once,after Hook PendingResult#finish may called several times, so catch this error!");
                }
            }
        }
    }

    /**
     * A null manager or package name returns null instead of throwing. NameNotFoundException from
     * the direct call still reaches the caller.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, java.lang.String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            return null;
        }
        if (null == packageName) {
            return null;
        }
        // When the toggle is off, the direct PackageManager call is made. When it is on or
        // missing, the SystemServiceHelper proxy handles the lookup.
        if (!getApolloExtra(TOGGLE_APM_GET_PACKAGEINFO, DEFAULT_APM_GET_PACKAGEINFO)) {
            return packageManager.getPackageInfo(packageName, flags);
        }
        return SystemServiceHelper.PackageManagerProxy.getPackageInfo(packageManager, packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(PackageManager packageManager, java.lang.String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            return null;
        }
        if (null == packageName) {
            return null;
        }
        // Same toggle rule as getPackageInfo, using the application-info toggle.
        if (!getApolloExtra(TOGGLE_APM_GET_APPLICATIONINFO, DEFAULT_APM_GET_APPLICATIONINFO)) {
            return packageManager.getApplicationInfo(packageName, flags);
        }
        return SystemServiceHelper.PackageManagerProxy.getApplicationInfo(packageManager, packageName, flags);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
        // connectivityManager is passed through without a null check, and the toggle picks the
        // direct call or the proxy.
        if (!getApolloExtra(TOGGLE_APM_GETACTIVENETWORKINFO, DEFAULT_APM_GETACTIVENETWORKINFO)) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return SystemServiceHelper.ConnectivityManager.getActiveNetworkInfo(connectivityManager);
    }

    public static void setColor(GradientDrawable gradientDrawable, @ColorInt int color) {
        // DarkModeHelper.setGradientArgb is tried first. The plain setColor runs only when it
        // returns false.
        if (!DarkModeHelper.setGradientArgb(gradientDrawable, color)) {
            gradientDrawable.setColor(color);
        }
    }

    /**
     * The cast is unchecked, so the default's type must match the stored value's type. All three
     * toggles store Boolean; a mismatch would surface as ClassCastException where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getApolloExtra(String key, T defaultValue) {
        Object value = sApolloExtra.get(key);
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * Returns a new empty ArrayList on each call, so callers may add to it.
     */
    public static List<ApplicationInfo> getAppEmptyList(){
        return new ArrayList<>();
    }

    /**
     * On API 31 (S) and above, flags with neither FLAG_IMMUTABLE nor FLAG_MUTABLE get
     * FLAG_IMMUTABLE added; otherwise the flags pass through unchanged. For example,
     * FLAG_UPDATE_CURRENT alone becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, while FLAG_MUTABLE |
     * FLAG_UPDATE_CURRENT is kept as is. Apps targeting Android 12 must set one of the two flags.
     */
    public static PendingIntent getPendingIntent_Activity(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "Hook PendingIntent.getActivity1 invoked!!!!");
        return PendingIntent.getActivity(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * Same flag rule as the four-argument form, with options passed through.
     */
    public static PendingIntent getPendingIntent_Activity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        Log.d(TAG, "Hook PendingIntent.getActivity2 invoked!!!!");
        return PendingIntent.getActivity(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags, options);
    }

    /**
     * Same flag rule, applied to an array of intents.
     */
    public static PendingIntent getPendingIntent_Activities(Context context, int requestCode, Intent[] intents, int flags) {
        Log.d(TAG, "Hook PendingIntent.getActivities1 invoked!!!!");
        return PendingIntent.getActivities(context, requestCode, intents,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    public static PendingIntent getPendingIntent_Activities(Context context, int requestCode, Intent[] intents, int flags, Bundle options) {
        Log.d(TAG, "Hook PendingIntent.getActivitys2 invoked!!!!");
        return PendingIntent.getActivities(context, requestCode, intents,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags, options);
    }

    /**
     * Same flag rule for a service PendingIntent.
     */
    public static PendingIntent getPendingIntent_Service(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "Hook PendingIntent.getService invoked!!!!");
        return PendingIntent.getService(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * PendingIntent.getForegroundService exists only from API 26, so this must not be reached on
     * older devices.
     */
    public static PendingIntent getPendingIntent_ForegroundService(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "Hook PendingIntent.getForegroundService invoked!!!!");
        return PendingIntent.getForegroundService(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * Same flag rule for a broadcast PendingIntent.
     */
    public static PendingIntent getPendingIntent_Broadcast(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "Hook PendingIntent.getBroadcast invoked!!!!");
        return PendingIntent.getBroadcast(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasNoMutableFlag(flags) ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * True only when both mutability bits are clear; the name covers either flag. For example,
     * flags 0 gives true, and FLAG_MUTABLE or FLAG_IMMUTABLE gives false.
     */
    private static boolean hasNoMutableFlag(int flags) {
        boolean noImmutableFlag = (flags & PendingIntent.FLAG_IMMUTABLE) == 0;
        boolean noMutableFlag = (flags & PendingIntent.FLAG_MUTABLE) == 0;
        return noImmutableFlag && noMutableFlag;
    }
}
