/*
 * Stand-in for the maker's push SDK (not served): registers the device and reports receipts. There
 * is no push server here: the last registration and the reports are kept, and the log says so.
 */
package com.didi.sdk.push.api;

import android.content.Context;

import com.didi.sdk.push.log.PushLogConfig;

import java.util.ArrayList;
import java.util.List;

public final class PushClient {

    private static volatile RegisterParams registered;
    private static final List<PushReport> reports = new ArrayList<>();

    private PushClient() {
    }

    public static void register(Context context, RegisterParams params) {
        registered = params;
        PushLogConfig.log(4, "register: no push server, kept locally");
    }

    public static void report(Context context, PushReport report) {
        synchronized (reports) {
            reports.add(report);
        }
        PushLogConfig.log(4, "report " + report.pushId + ": no push server, kept locally");
    }

    public static RegisterParams getRegistered() {
        return registered;
    }
}
