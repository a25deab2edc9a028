/*
 * Forwards each tracking event id and its parameter map, unchanged, to the Omega SDK adapter as
 * the bridge's TrackEventHandler.
 */
package com.didiglobal.biz_flutter.analytics;

import com.didiglobal.driver.driver_uni_business.uniapi.track.api.TrackEventHandler;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

public final class OmegaEventNative implements TrackEventHandler {


    @Override
    public void onTrackEvent(String eventId, Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent(eventId, params);
    }



}
