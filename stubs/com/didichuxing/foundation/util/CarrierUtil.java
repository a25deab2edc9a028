/*
 * Stand-in for the carrier helper of the maker's foundation library (not served): the name of the
 * SIM's mobile operator, or "" when there is no SIM or no telephony.
 */
package com.didichuxing.foundation.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CarrierUtil {

    private CarrierUtil() {
    }

    public static String getCarrier(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getSimOperatorName();
        return name == null ? "" : name;
    }
}
