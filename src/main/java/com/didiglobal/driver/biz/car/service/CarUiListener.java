/*
 * UI callback contract for attaching to a context and for showing an intervention for safety data
 * on a given activity.
 */
package com.didiglobal.driver.biz.car.service;

import android.app.Activity;
import android.content.Context;

import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public interface CarUiListener {

    void onAttach(Context context);

    void onIntervene(NSetOnlineStatusResponse.SafetyGodData data, Activity activity);
}
