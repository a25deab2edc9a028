/*
 * Receives the response of a set-online-status request.
 */
package com.didiglobal.driver.biz.car.service;

import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public interface OnlineStatusListener {

    void onResponse(NSetOnlineStatusResponse r);
}
