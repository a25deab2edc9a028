package com.didichuxing.comp.telecom.core.request;

import com.didichuxing.comp.telecom.core.TelecomSdk;
import com.didichuxing.comp.telecom.core.voip.VoipCallModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a call session's log entries (a type, the call and its body, with any extra params) to
 * the event reporter that the app's call config gives, when it is enabled.
 */
public final class VoipRequestReporter {

    private VoipRequestReporter() {
    }

    public static void reportCallSessionLog(String type, VoipCallModel model, Map<String, Object> extra, String body) {
        TelecomSdk.EventReporter reporter = TelecomSdk.getInstance().getConfig().getReporter();
        if (reporter == null || !reporter.isEnabled()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("type", type);
        params.put("call_id", model == null ? null : model.getCallId());
        params.put("body", body);
        reporter.onEventWithParams("voip_session_log", params);
    }
}
