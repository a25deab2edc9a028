/*
 * Callback contract for off-intervention data from a set-online-status response and for text
 * messages.
 */
package com.didiglobal.driver.biz.car.service;

import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public interface CarEventListener {

    void onOffIntervene(NSetOnlineStatusResponse.OffInterveneData data);

    void onMessage(String message);
}
