/*
 * Stand-in for the cache side of the maker's analytics SDK's newer tracker (Omega, not served):
 * keeps a copy of an event that must not be lost, by event id, in an MMKV store of its own.
 */
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public final class NewTracker {

    private NewTracker() {
    }

    public static void cacheEvent(OmegaEvent event) {
        MMKV.mmkvWithID("omega_sync_events").encode(String.valueOf(event.getId()), new JSONObject(event.getData()).toString());
    }
}
