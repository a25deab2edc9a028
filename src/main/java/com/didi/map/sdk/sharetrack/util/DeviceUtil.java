/*
 * Static Android device helpers: screen width in pixels, drawable resource ids looked up by name
 * in the app package, a time-based throttle, and an IMEI lookup. The throttle keeps one
 * process-wide timestamp that every caller of isWithinInterval shares.
 */
package com.didi.map.sdk.sharetrack.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class DeviceUtil {
    /**
     * Epoch milliseconds of the last isWithinInterval call that returned false. It starts at 0, so
     * the first call returns false unless interval exceeds the current epoch time.
     */
    private static long lastCheckTime;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable of that name exists.
     */
    public static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isWithinInterval(long interval) {
        long current = System.currentTimeMillis();
        long last = current;
        // True only when the clock moved forward since the stamp, but by less than interval. With
        // interval 1000 and a stamp at T, a call at T+300 returns true and keeps the stamp. A call
        // at T+1200, or at a time equal to or before T, returns false and restamps.
        if (0 < last - lastCheckTime && last - lastCheckTime < interval) {
            return true;
        } else {
            lastCheckTime = current;
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context ctx) {
        // Every failure returns the literal string "null", not a null reference: a null context, a
        // missing READ_PHONE_STATE permission, no telephony service, an exception or an empty id.
        if (ctx == null) {
            return "null";
        }
        try {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE))
                return "null";

            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String telephonyManagerDeviceId;
                try {
                    // getImei exists from API 26, and older devices fall back to getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        telephonyManagerDeviceId = telephonyManager.getImei();
                    } else {
                        telephonyManagerDeviceId = telephonyManager.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    telephonyManagerDeviceId = "null";
                }
                if (TextUtils.isEmpty(telephonyManagerDeviceId)) {
                    return "null";
                }
                return telephonyManagerDeviceId;
            }
        } catch (Exception e) {
            // nothing todo
        }
        return "null";
    }
}
