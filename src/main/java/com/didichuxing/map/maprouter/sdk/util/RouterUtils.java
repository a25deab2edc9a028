/*
 * Static helpers shared by the map router code: logging, toasts built from one custom layout, dp
 * conversion, a network check, a cached device id, time formatting, view show and hide, a
 * one-second repeat guard, and package-name tests. Every package predicate reads getPackageName2,
 * which gives "" for a null context, so each of them returns false in that case. The three
 * capability flags near the end are built from those predicates. deviceId and lastClickTime are
 * static, so every caller shares them.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.didi.common.map.util.DLog;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouterUtils {
    /**
     * Time of the last call to isRapidRepeat that was accepted. It starts at 0, so the first call
     * sees a huge delta and is accepted.
     */
    private static long lastClickTime;
    /**
     * When true, logDebug writes straight to the platform log; when false, messages go through
     * DLog via logDebugFormat.
     */
    public static  boolean logEnabled = false;
    /**
     * Lazily filled cache for getDeviceId. Because it is public, a value assigned from outside is
     * returned as is and no lookup happens.
     */
    public static  String  deviceId;

    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        } else {
            // msg is passed on as a format string with no arguments.
            logDebugFormat(tag,msg);
        }
    }

    /**
     * Exceptions thrown by DLog are printed and not rethrown, so a logging failure never reaches
     * the caller.
     */
    public static void logDebugFormat(String tag, String msg, Object... params) {
        try {
            DLog.d(tag,msg,params);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives null rather than throwing for a null context; an unknown id still throws from
     * Resources.
     */
    public static String getStringById(Context context, int id) {
        if (context != null) {
            return context.getResources().getString(id);
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        // Null or empty messages are silently dropped. The -1 tells createToast to hide the icon
        // area.
        if (context == null || message == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = createToast(context, message, -1, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null || message == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = createToast(context, message, -1, duration);
        toast.show();
    }

    /**
     * Any iconResId of 0 or more fills the icon slot. Pass -1 through the other overloads to get a
     * text-only toast.
     */
    public static void showToastWithIcon(Context context, String message, int iconResId) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        createToast(context, message, iconResId, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String msg, Object... params) {
        logDebugFormat(tag, msg, params);
    }

    /**
     * The result already includes +0.5, so a later (int) cast rounds to the nearest pixel instead
     * of truncating. For example, density 1.5 and 5 dp gives 7.5 + 0.5 = 8.0, which casts to 8
     * rather than 7.
     */
    public static float dpToPx(Context context, float dp) {
        return context.getResources().getDisplayMetrics().density * dp + 0.5F;
    }

    /**
     * Returns true only when an active network is reported and it is connected; a null context or
     * no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = AssitHookUtil.getActiveNetworkInfo(connectivityManager);
        if (info != null && info.isConnected()) {
            info.isRoaming();
            return true;
        }
        return false;
    }

    /**
     * When iconResId > -1 the image is set; otherwise the whole icon container is hidden. The
     * message is also set as the content description so accessibility services read it. The toast
     * is centred horizontally with zero offsets.
     */
    private static Toast createToast(Context context, String message, int iconResId, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.maprouter_toast_view, null);
        if (iconResId > -1) {
            ImageView icon = (ImageView) toastView.findViewById(R.id.iv_icon);
            icon.setImageResource(iconResId);
        } else {
            toastView.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
        }
        TextView tv = (TextView) toastView.findViewById(R.id.tv_msg);
        tv.setText(message);
        tv.setContentDescription(message);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    /**
     * The fast path returns the cached id without locking. Otherwise, under the class lock, the
     * telephony id is queried; any exception from that call is printed and the fallback is used.
     * context must be non-null whenever no id is cached yet.
     */
    public static String getDeviceId(final Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        synchronized (RouterUtils.class) {
            final TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to an id derived from the build properties
            if (TextUtils.isEmpty(deviceId) || deviceId.equalsIgnoreCase("null")) {
                deviceId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                        + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                        + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
            }
        }
        return deviceId;
    }

    /**
     * An empty or null pattern gives "" without formatting. A new SimpleDateFormat is created per
     * call, using the default locale and time zone, so no formatter is shared between threads. An
     * invalid pattern throws IllegalArgumentException.
     */
    public static String formatTime(long timestamp, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        Date date = new Date(timestamp);
        return new SimpleDateFormat(pattern).format(date);
    }

    public static long currentTimeMillis() {
        long timestampMillis = System.currentTimeMillis();
        // Values below 1e11 are treated as seconds and scaled to milliseconds
        return timestampMillis < 100000000000L ? timestampMillis * 1000 : timestampMillis;
    }

    public static String formatNow(String pattern){
        return formatTime(currentTimeMillis(),pattern);
    }

    /**
     * Null entries are skipped. GONE also removes the view from layout, unlike INVISIBLE.
     */
    public static void hideViews(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void showViews(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }

    }

    // True when called again within one second of the last accepted call
    public static boolean isRapidRepeat() {
        // A rejected call does not move lastClickTime, so the window is measured from the last
        // accepted call. Taps at 0, 500 and 1000 ms: 0 is accepted, 500 is rejected, and 1000 is
        // accepted because the delta is not below 1000. A delta of 0 or a negative delta (clock
        // moved back) is accepted and resets the timestamp.
        final long time = System.currentTimeMillis();
        final long delta = time - RouterUtils.lastClickTime;

        if (0 < delta && delta < 1000) {
            return true;
        }
        RouterUtils.lastClickTime = time;
        return false;
    }

    /**
     * Uses the application context's package name. The "" for a null context keeps every predicate
     * below from throwing.
     */
    public static String getPackageName2(Context context) {
        return context == null ? "" : context.getApplicationContext().getPackageName();
    }

    public static boolean isTwApp(Context context) {
        return getPackageName2(context).endsWith(".tw");
    }

    public static boolean isHkApp(Context context) {
        return getPackageName2(context).contains(".hk");
    }

    public static boolean isJpApp(Context context) {
        return getPackageName2(context).endsWith(".jp");
    }

    public static boolean isBusApp(Context context) {
        return getPackageName2(context).endsWith("bus");
    }

    public static boolean isGsuiApp(Context context) {
        // Matches either the "gsui" suffix or "china" anywhere in the package name.
        return getPackageName2(context).endsWith("gsui") || getPackageName2(context).contains("china");
    }

    public static boolean isCarPadApp(Context context) {
        // Any name containing "car" matches, which already includes every name ending in "carpad".
        return getPackageName2(context).endsWith("carpad") || getPackageName2(context).contains("car");
    }

    public static boolean isApp99(Context context) {
        return getPackageName2(context).contains("app99");
    }

    public static boolean isDriverAu(Context context) {
        // Exact, case-insensitive match on the whole package name; a name with any extra suffix
        // does not match.
        return "com.didiglobal.driver.au".compareToIgnoreCase(getPackageName2(context)) == 0;
    }

    public static boolean isDriverRu(Context context) {
        return "com.didiglobal.driver.ru".compareToIgnoreCase(getPackageName2(context)) == 0;
    }

    public static boolean isDriverApp(Context context) {
        return "com.didiglobal.driver".compareToIgnoreCase(getPackageName2(context)) == 0;
    }

    public static boolean isGoogleApp(Context context) {
        return getPackageName2(context).contains("google");
    }

    public static boolean isOverseasApp(Context context) {
        // True if any one of eight package predicates matches. The three exact-name checks need
        // the full package name, while the others match on a suffix or substring.
        return isApp99(context) || isDriverApp(context) || isDriverRu(context) || isDriverAu(context)
                || isHkApp(context) || isTwApp(context) || isJpApp(context) || isGoogleApp(context);
    }

    /** The overseas apps keep their navigator's margin and camera on the empty (hidden) map. */
    public static boolean isEmptyVendorSupported(Context context) {
        return isOverseasApp(context);
    }

    /** Bus drivers may navigate to a destination that is too near for the route search. */
    public static boolean isNearbyNavAllowed(Context context) {
        return isBusApp(context);
    }

    /** Bus and car pad apps may navigate a route that is too short for the route search. */
    public static boolean isShortRouteAllowed(Context context) {
        return isBusApp(context) || isCarPadApp(context);
    }

    /**
     * Maps type 1 to code 0, 2 to 1, and 4 to 2; any other type gives -1.
     */
    public static int convertTypeToCode(int type) {
        switch (type) {
            case 1:
                return 0;

            case 2:
                return 1;

            case 4:
                return 2;

            default:
                return -1;
        }

    }

    /**
     * Maps code 2 to type 1 and code 4 to type 2; every other code, including 0, 1 and negatives,
     * gives type 0.
     */
    public static int convertCodeToType(int code) {
        switch (code) {
            case 2:
                return 1;

            case 4:
                return 2;

            default:
                return 0;
        }
    }
}
