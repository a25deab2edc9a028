/*
 * Counts failure events and logs a tracking event when too many arrive within a time window, while
 * the remote re_connection_toggle allows it. onEvent routes one group of event types to
 * checkReconnect and another to reset, which zeroes the count; any other type is ignored. Count
 * and window limits come from the toggle's parameters, with defaults of 10 failures and 60
 * seconds.
 */
package com.didi.sdk.push;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

@AutoRegister
public class ReconnectMonitor implements PushListener {
    /**
     * Read and written from onEvent with no locking.
     */
    private int failureCount;
    private long lastFailureTime;

    @Override
    public void onEvent(PushEvent event) {
        int eventType = event.getType();
        switch (eventType) {
            case -9:
            case -6:
            case 100:
            case 120:
            case 140:
            case 150:
            case 160:
            case 170:
            case -1:
            case -20:
            case -19:
            case -18:
            case -13:
            case -12:
            case -11:
                checkReconnect();
                return;
            case 110:
            case 130:
            case 0:
            case -21:
            case -17:
                reset();
                return;
            default:
        }
    }

    private void checkReconnect() {
        boolean isReConnectionEnable = ApolloSdk.getToggle("re_connection_toggle").isAllowed();
        if (!isReConnectionEnable)  return;
        // The window opens at the first failure after a reset; later failures keep that start
        // time.
        if (failureCount == 0) {
            lastFailureTime = System.currentTimeMillis();
        }
        failureCount++;
        PushLogger.log("push-debug", "monitorCount = " + failureCount);

        ApolloParams params = ApolloSdk.getToggle("re_connection_toggle").getParams();
        // The "0" fallbacks parse to 0, and the checks below turn that into the defaults of 10 and
        // 60 (seconds).
        String reconnectCountTrigger = params.get("re_connection_count_trigger", "0");
        String reconnectTimeTrigger = params.get("re_connection_time_trigger", "0");

        int countTrigger = 10;
        long timeTrigger = 60;
        try {
            if (!TextUtils.isEmpty(reconnectCountTrigger)) {
                // A non-numeric value throws and is swallowed; if the count parse fails, the time
                // parse is skipped and timeTrigger stays 60.
                countTrigger = Integer.valueOf(reconnectCountTrigger.trim());
            }
            if (!TextUtils.isEmpty(reconnectTimeTrigger)) {
                timeTrigger = Integer.valueOf(reconnectTimeTrigger.trim());
            }
        } catch (Exception e) {
            // just swallow
        }

        if (countTrigger <= 0) {
            countTrigger = 10;
        }

        if (timeTrigger <= 0) {
            timeTrigger = 60;
        }

        long diffTime = System.currentTimeMillis() - lastFailureTime;

        // Example with defaults: the 10th failure within 60 seconds of the first fires the event
        // and resets; at 61 seconds the count resets instead; integer division means 60.9 seconds
        // still counts as inside the window.
        if (diffTime / 1000 <= timeTrigger) {
            if (failureCount >= countTrigger) {
                OmegaSDKAdapter.trackEvent("push_re_connection_monitor");
                reset();
                PushLogger.log("push-debug", "trigger monitor...");
            }
        } else {
            reset();
        }
    }

    private void reset() {
        failureCount = 0;
    }
}
