/*
 * Sends an event to the new-edition tracker or to the legacy one, according to a switch read on
 * each call. Storage failures can turn that switch off at runtime.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.analysis.LegacyTracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.common.backend.BackendSender;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTask;

/**
 * 根据配置，选择旧版分析器还是新版分析器
 */
public class TrackerDispatcher {
    public static void dispatch(final OmegaEvent event, boolean sync) {
        if (OmegaConfig.SWITCH_OMEGA_TRACKER_NEWEDITION) {
            // The new-edition path runs on the calling thread, whatever the sync flag is.
            NewEditionTracker.track(event);
        } else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    LegacyTracker.track(event);
                }
            };

            if (sync) {
                r.run();
            } else {
                // Asynchronous legacy tracking is handed to ThreadTask.execute and may finish
                // after dispatch returns.
                ThreadTask.execute(r);
            }
        }
    }

    public static void flush() {
        if (OmegaConfig.SWITCH_OMEGA_TRACKER_NEWEDITION) {
            NewEditionTracker.flush();
        } else {
            BackendSender.getInstance().send();
        }
    }
}
