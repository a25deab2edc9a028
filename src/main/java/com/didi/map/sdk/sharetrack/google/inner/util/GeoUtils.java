/*
 * Static helpers: one reads a device identifier through TelephonyManager behind a permission
 * check, and three convert between degrees and distances using one shared per-degree factor. The
 * methods share no state and can be called in any order.
 */
package com.didi.map.sdk.sharetrack.google.inner.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

public class GeoUtils {

    /**
     * Every failure path (null context, permission not granted, no telephony service, a throwing
     * lookup, an empty result) returns the literal text "null" rather than a null reference.
     */
    public static String getImei(Context context) {
        if (context == null) {
            return "null";
        }
        String str = "null";
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager == null) {
                    return str;
                }
                String imei;
                try {
                    // Uses getImei on API 26 and later and getDeviceId on older releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imei = str;
                }
                if (TextUtils.isEmpty(imei)) {
                    return str;
                }
                return imei;
            }
        } catch (Exception unused) {
        }
        return str;
    }

    public static double degreesToMeters(double degrees) {
        return degrees * 111319.49077777778d;
    }

    /**
     * Converts a distance in meters to degrees of longitude at the given latitude, rounded to four decimals.
     */
    public static double metersToLngDegrees(double meters, double latitude) {
        // The divisor 2.003750834E7 / 180 equals the factor used in degreesToMeters, scaled by the
        // cosine of the latitude; at latitude 0, 111319.49 meters gives about 1.0.
        double degrees = meters / (Math.cos(latitude * 3.141592653589793d / 180.0d) * 2.003750834E7d / 180.0d);
        try {
            // If the formatted text cannot be parsed back, for example where the default locale
            // writes a comma as decimal separator, the catch returns the unrounded value.
            return Double.valueOf(new DecimalFormat("#.0000").format(degrees)).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return degrees;
        }
    }

    public static double latToMercatorY(double latitude) {
        // At latitude 0 the tangent is tan(90 × 0.0087266…) = 1 and its log is 0, so y is 0; at
        // latitude -90 the tangent is 0 and Math.log returns negative infinity.
        return Math.log(Math.tan((latitude + 90.0d) * 0.008726646259971648d)) / 0.017453292519943295d * 111319.49077777778d;
    }
}
