/*
 * Reads event_id and event_params from the bundle carried by the request and sends them to
 * OmegaSDKAdapter.trackEvent; an empty event_id sends nothing.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

public class TrackHandler implements c {
    @Override
    public void handle(i request, j result) {
        Bundle bundle = request.a;
        if (bundle != null) {
            String eventId = bundle.getString("event_id");
            Object eventParams = bundle.get("event_params");
            if (!TextUtils.isEmpty(eventId)) {
                Map<String, Object> map = null;
                // Params that are missing or are not a Map are sent as null; the cast is
                // unchecked, so non-string keys go undetected here.
                if (eventParams != null && eventParams instanceof Map) {
                    map = (Map<String, Object>) eventParams;
                }
                OmegaSDKAdapter.trackEvent(eventId, map);
            }
        }
    }

}
