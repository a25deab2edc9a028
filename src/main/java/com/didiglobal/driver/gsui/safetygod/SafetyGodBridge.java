/*
 * Links the car-status callbacks to SafetyGodHelper. onAttach initializes the verification manager
 * with the given context, and onIntervene shows the verification prompt over the given activity
 * with the response data.
 */
package com.didiglobal.driver.gsui.safetygod;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.biz.car.service.CarUiListener;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

@AutoRegister
public class SafetyGodBridge implements CarUiListener {

    @Override
    public void onIntervene(NSetOnlineStatusResponse.SafetyGodData safetyGodData, Activity activity) {
        SafetyGodHelper.showSafetyGodDialog(safetyGodData, activity);
    }

    @Override
    public void onAttach(Context context) {
        SafetyGodHelper.init(context);
    }
}
