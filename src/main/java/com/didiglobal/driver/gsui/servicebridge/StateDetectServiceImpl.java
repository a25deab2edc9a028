/*
 * On init, finishes the context if it is a StateDetectActivity, then reads the last saved heat map
 * config. If that config lists map type 1, it switches the heat map request type, posts a
 * BoolPairHolder on the default EventBus and shows a long toast. Otherwise nothing else happens.
 */
package com.didiglobal.driver.gsui.servicebridge;

import android.content.Context;

import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.BoolPairHolder;
import com.didiglobal.driver.gsui.statedetected.StateDetectActivity;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.service_api.proxy.ContextInitializer;
import com.garvidor.didi.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class StateDetectServiceImpl implements ContextInitializer {

    @Override
    public void init(Context context) {
        if (context instanceof StateDetectActivity) {
            ((StateDetectActivity) context).finish();
        }
        if (supportsMapList()) {
            ToastUtils.showPlainLong(R.string.GDriver_V2_Heat_open_udVn);
        }
    }

    void switchMapAndNotify() {
        HeatMapPrefs heatMapPrefs = HeatMapPrefs.getOrCreateInstance();
        // Posts BoolPairHolder(false, true) only when the request type actually changed to 1, and
        // (false, false) when it was already 1. Subscribers can use the second value to tell
        // whether a switch happened.
        if (heatMapPrefs.getHeatMapReqType() != 1) {
            heatMapPrefs.setHeatMapReqType(1);
            EventBus.getDefault().post(new BoolPairHolder(false, true));
        } else {
            EventBus.getDefault().post(new BoolPairHolder(false, false));
        }
    }

    boolean supportsMapList() {
        final DIndexInfoData.HeatMapInfo mapInfo = DriverPreferences.getEditor().getLastHeatMapConfig();
        // Returns true only after switchMapAndNotify has run, so a true result means the map type
        // was already switched and the event already posted.
        if (mapInfo != null && mapInfo.supportMapList.contains(1)) {
            switchMapAndNotify();
            return true;
        }
        return false;
    }
}
