/*
 * Stand-in for the first tracker of the maker's analytics SDK (Omega, not served): queues an
 * event for BackendSender.
 */
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.backend.BackendSender;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;

public final class LegacyTracker {

    private LegacyTracker() {
    }

    public static void track(OmegaEvent event) {
        BackendSender.getInstance().add(event);
    }
}
