/*
 * Static helpers that query Android connectivity and telephony services for the active network,
 * the SIM operator and the connection state, plus a bit helper that packs two ints into one long;
 * none keep state between calls.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.regex.Pattern;

public class NetworkUtils {

    /**
     * Captures a leading three-part dotted number such as 1.2.3 from strings like "1.2.3-beta".
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+\\.\\d+\\.\\d+)\\-*.*");

    /**
     * Returns a two-slot array, extra info then name: for mobile the extra info and subtype name,
     * for Wi-Fi null and the type name; with no service, no active network or another network type
     * both slots stay null.
     */
    public static String[] getActiveNetworkExtras(Context context) {
        String[] result = new String[2];
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = AssitHookUtil.getActiveNetworkInfo(cm);
            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result[0] = netInfo.getExtraInfo();
                    result[1] = netInfo.getSubtypeName();
                } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result[0] = null;
                    result[1] = netInfo.getTypeName();
                }
            }
        }
        return result;
    }

    public static String getSimOperator(Context context) {
        // "-1" is returned only when no TelephonyManager is available; otherwise whatever the
        // system reports is returned unchanged.
        String sim = "-1";
        TelephonyManager telMan = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telMan == null) {
            return sim;
        }
        sim = telMan.getSimOperator();
        return sim;
    }

    /**
     * 连接网络是否可用.
     *
     * @param context the context
     * @return 当前是否存在网络连接
     */
    public static boolean isNetworkConnected(final Context context) {
        // Any exception, including one from a null context, is swallowed and reported as not
        // connected.
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNet = AssitHookUtil.getActiveNetworkInfo(conn);
            if (wifiNet != null && wifiNet.isConnected()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static long combineToLong(int height, int low) {
        // height fills the upper 32 bits, and masking low stops its sign extension from
        // overwriting them, so height 1 and low -1 give 0x00000001FFFFFFFF.
        return ((long) height << 32) & 0xffffffff00000000L | low & 0x00000000ffffffffL;
    }

}
