/*
 * Copies six fields of one dialog info into a params map and sends them as a single
 * tech_privacy_disclosure_result analytics event.
 */
package com.didiglobal.privacy.disclosure;

import android.content.Context;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a disclosure dialog's outcome to analytics.
 */
public final class DisclosureResultHandler {

    private DisclosureResultHandler() {
    }

    public static void handle(Context context, PrivacyDialogInfo info) {
        // A null info sends no event at all.
        if (info == null) {
            return;
        }
        // The dialog text is not among the params sent.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", info.timestamp);
        params.put("privacy_id", info.privacyId);
        params.put("version_code", info.versionCode);
        params.put("type_id", info.typeId);
        params.put("permission_state", info.permissionState);
        params.put("result", info.result);
        OmegaSDKAdapter.trackEvent("tech_privacy_disclosure_result", params);
    }
}
