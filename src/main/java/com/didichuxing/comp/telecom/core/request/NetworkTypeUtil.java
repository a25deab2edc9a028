/*
 * Maps the current active network to a small integer code, using the context held by TelecomSdk.
 * Wifi, LTE or IWLAN, and NR each get their own code. Every other case, including no network,
 * returns 10.
 */
package com.didichuxing.comp.telecom.core.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.didichuxing.comp.telecom.core.TelecomSdk;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

/**
 * @description: 网络类型工具
 */
public class NetworkTypeUtil {

    /*
     * 返回网络类型
     * @return  -1: 无 Context
     * @return  1: LTE/IWLAN
     * @return  2: NR(5G)
     * @return  3: Wifi
     * @return  10: 无网络，其他未知
     */
    public static int getNetworkType() {
        Context context = TelecomSdk.getInstance().getContext();
        if (context == null) {
            // -1 appears only when init has not supplied a context.
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result, meaning no active network, falls through to 10. So does a network that
        // reports itself as unavailable.
        NetworkInfo networkInfo = AssitHookUtil.getActiveNetworkInfo(cm);
        if (networkInfo != null) {
            if (networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 3;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    // Only these mobile subtypes are matched. Others, for example 3G subtypes,
                    // fall through to 10. Connection types that are neither wifi nor mobile also
                    // fall through to 10.
                    if (subType == TelephonyManager.NETWORK_TYPE_LTE
                            || subType == TelephonyManager.NETWORK_TYPE_IWLAN) {
                        return 1;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                        return 2;
                    }
                }
            }
        }
        return 10;
    }

}
