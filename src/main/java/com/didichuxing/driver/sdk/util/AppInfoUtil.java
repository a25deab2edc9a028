package com.didichuxing.driver.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;
import java.util.Random;

/**
 * What the package manager and the activity manager tell of this app: its name, version and
 * whether it is in front.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The version code, or 0 when the package can't be read. */
    /** Closes the screen that a deep link came in through, when it is an activity. */
    public static void handleSplash(Context context) {
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).finish();
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static int getAppCode(Context context) {
        return getVersionCode(context);
    }

    /** The version name, or "" when the package can't be read or has none. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** True when this process runs with foreground importance. */
    /** Whether a phone or VoIP call is going on: the audio system is in a call mode. */
    /** Whether the device has a camera for the dash cam. */
    public static boolean isDashCamSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isInCall(Context context) {
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio == null ? android.media.AudioManager.MODE_NORMAL : audio.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Whether the media stream that the app's voice plays on is turned all the way down. */
    public static boolean isPlaybackMuted(Context context) {
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) == 0;
    }

    /** Whether a voice may play whatever the driver's status: the app is in front and no call is going on. */
    public static boolean isPlaybackAllowed(Context context) {
        return isAppForeground(context) && !isInCall(context);
    }

    /** Whether the app may post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return context != null && androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of this app. */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Brings the app's task back to the front, the way the launcher does. */
    public static void bringAppToFront(Context context) {
        if (context == null) {
            return;
        }
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /** The id the app is published under, its package name. */
    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    /** The id the app is known by to the calling service: its package name. */
    public static String getAppId(Context context) {
        return getBundleId(context);
    }

    /** Whether events are reported: not from a debuggable build. */
    public static boolean isReportEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** A new string of this many random letters and digits. */
    public static String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    private static final Random RANDOM = new Random();
    private static PackageInfo appPackageInfo;

    /** Whether an app with this package is installed. */
    public static boolean isAppInstalled(String packageName) {
        try {
            com.didichuxing.driver.sdk.DriverApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app store's page of this package, to download it. */
    public static void downloadApp(String packageName) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + packageName));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            com.didichuxing.driver.sdk.DriverApplication.getInstance().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no store on this device
        }
    }

    /** The memory the system gives this app, in megabytes. */
    public static int getAppMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null ? manager.getMemoryClass() : 0;
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int max, int min) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Whether this app's package info has been read and kept. */
    public static boolean isInitialized(Context context) {
        return appPackageInfo != null;
    }

    /** Reads this app's package info once and keeps it. */
    public static void initialize(Context context) {
        appPackageInfo = packageInfo(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Seconds to wait before a retry, drawn between min and max (both included), so that retries
     * from many drivers spread out.
     */
    public static int getDelaySeconds(int max, int min) {
        return max <= min ? min : min + new Random().nextInt(max - min + 1);
    }

    /**
     * Milliseconds before the retry after retryCount earlier ones: three seconds, as the checker's
     * own retries wait, doubling with each retry up to a minute.
     */
    public static long getRetryDelayMillis(int retryCount) {
        return Math.min(60_000L, 3_000L << Math.min(Math.max(retryCount, 0), 5));
    }

    /** Opens the dialer with the number; nothing without an activity or a number. */
    public static void callPhone(android.app.Activity activity, String phone) {
        if (activity == null || phone == null || phone.trim().isEmpty()) {
            return;
        }
        activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + phone.trim())));
    }

    /** The bytes in the other byte order: a reversed copy. */
    public static byte[] convertEndian(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /** Whether the app may show its windows over other apps. */
    public static boolean hasFloatPermission(Context context) {
        return com.didiglobal.driverfloatingwindows.support.OverlayPermission.canShowFloatWindow(context);
    }

    /** The prefix of the broadcast order page's log lines, with the given step after it. */
    public static String getLogPrefix(String step) {
        return "broad order " + step;
    }

    /** Opens the system page where the driver lets the app show its windows over other apps. */
    public static void requestFloatPermission(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The server's clock differs from this device's by more than the allowed skew: noted in the log. */
    public static void onTimeSkewed(Context context) {
        com.didichuxing.driver.sdk.log.DriverLogger.getInstance().logFile2("device time skewed from server time by "
                + com.didiglobal.driver.core.support.config.ServerConfig.getInstance().getTimeOffset() + " s");
    }

    /** Shows the text as a short toast over the given screen; nothing without one. */
    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
