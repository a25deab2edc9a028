/*
 * Stand-in for the cross-platform tracker (the maker's tracking library, not served): its
 * indicators and results go to the app's analytics with the tracker's context.
 */
package com.didi.crossplatform.track;

import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackModel;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final TrackModel model;

    public Tracker(TrackModel model) {
        this.model = model;
    }

    public void trackIndicator(EngineItem.CommonIndicator indicator, Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent(String.valueOf(indicator), withContext(params));
    }

    public void trackResult(EngineItem.CommonIndicator indicator, boolean isError, String errorMsg, int code,
                            Map<String, Object> params) {
        Map<String, Object> event = withContext(params);
        event.put("is_error", isError);
        event.put("error_msg", errorMsg);
        event.put("code", code);
        OmegaSDKAdapter.trackEvent(String.valueOf(indicator), event);
    }

    public void trackError(String event, String code, String errorMsg, Map<String, Object> params) {
        Map<String, Object> attrs = withContext(params);
        attrs.put("code", code);
        attrs.put("error_msg", errorMsg);
        OmegaSDKAdapter.trackEvent(event, attrs);
    }

    private Map<String, Object> withContext(Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(params);
        event.put("app_id", model.getAppId());
        event.put("sdk_version", model.getSdkVersion());
        event.put("caller", model.getCaller());
        event.put("request_id", model.getRequestId());
        event.put("ip", model.getIpAddress());
        return event;
    }
}
