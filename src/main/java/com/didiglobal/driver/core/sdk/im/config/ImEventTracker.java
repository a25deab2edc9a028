/*
 * Sends one analytics event that records the current session's user id under "phone" and the given
 * uid under "id".
 */
package com.didiglobal.driver.core.sdk.im.config;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class ImEventTracker {
    /**
     * Builds a new map on each call, so no values are kept between reports.
     */
    public static void reportUseParams(long uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SessionInfo.getInstance().getUserId());
        params.put("id", uid);
        OmegaSDKAdapter.trackEvent("gulf_d_x_im_use_params_event", params);
    }

}
