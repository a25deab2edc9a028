/*
 * Queries the system connectivity service through AssitHookUtil to tell whether a network is
 * usable and to describe the active network. Both methods read the active NetworkInfo. The
 * availability check swallows errors and reports false, while the detail lookup catches nothing.
 */
package com.didi.trackupload.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class NetworkUtil {

    /**
     * [当前网络是否可用]
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取连接状态
            if (null == cm) {
                return false;
            }

            NetworkInfo info = AssitHookUtil.getActiveNetworkInfo(cm);// 获取网络连接信息
            // The network must be both available and connected, so an active network that is still
            // connecting counts as unavailable.
            if (info != null && info.isAvailable() && info.isConnected()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 获取NetInfo
     *
     * @return 第一个是apn，第二个是type
     */
    public static String[] getNetworkExtraInfo(Context context) {
        // Both slots stay null when there is no service, no active network, or a network type
        // other than mobile or Wi-Fi.
        String[] info = new String[2];
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = AssitHookUtil.getActiveNetworkInfo(connectivityManager);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // For mobile, slot 0 holds the extra info (the APN, per the method comment)
                    // and slot 1 the subtype name, such as "LTE".
                    info[0] = networkInfo.getExtraInfo();
                    info[1] = networkInfo.getSubtypeName();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi has no APN here, so slot 0 is null and slot 1 gets the type name.
                    info[0] = null;
                    info[1] = networkInfo.getTypeName();
                }
            }
        }
        return info;
    }

}
