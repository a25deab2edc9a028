/*
 * Reports the SIM's mobile country and network codes as data_mcc and data_mnc. getMccMnc returns
 * null when there is no application context, the SIM is not ready, or the experiment does not turn
 * collection on, and getExtraInfo then returns an empty map.
 */
package com.didiglobal.driver.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.ExtraInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户的 SIM 卡信息
 */
@AutoRegister
public class SimInfoProvider implements ExtraInfoProvider {
    @Override
    public Map<String, Object> getExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        Pair<String, String> pair = getMccMnc();
        if (pair != null) {
            map.put("data_mcc", pair.first);
            map.put("data_mnc", pair.second);
        }
        return map;
    }

    private Pair<String, String> getMccMnc() {
        Context context = DriverApplication.getInstance().getApplicationContext();
        if (null == context) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment("ibt_call_collect_device_info");
        // Collection needs the experiment enabled and its mccmnc param equal to 1; a missing param
        // reads as -1, which blocks it.
        if (experiment.isEnabled()
                && experiment.getParams().getInt("mccmnc", -1) == 1) {
            String networkOperator = telephonyManager.getSimOperator();
            // The first three characters become the MCC and the rest the MNC, so "12345" gives
            // "123" and "45"; strings shorter than 4 yield nothing.
            if (networkOperator != null && networkOperator.length() >= 4) {
                String mcc = networkOperator.substring(0, 3);
                String mnc = networkOperator.substring(3);
                return new Pair<String, String>(mcc, mnc);
            }
        }
        return null;
    }
}
