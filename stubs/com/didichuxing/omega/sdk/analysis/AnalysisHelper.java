/*
 * Stand-in for the helpers of the maker's analytics SDK (Omega, not served): the application
 * context that OmegaSDK.init hands in, the SDK's files under files/omega, and a count of the
 * events tracked.
 */
package com.didichuxing.omega.sdk.analysis;

import android.content.Context;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public final class AnalysisHelper {

    private static volatile Context context;
    private static final AtomicLong tracked = new AtomicLong();

    private AnalysisHelper() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static File getFile(Context ctx, String relative) {
        return new File(new File(ctx.getFilesDir(), "omega"), relative);
    }

    public static String getAppName(Context ctx) {
        return ctx.getPackageName();
    }

    public static void onTrackEvent(OmegaEvent event) {
        tracked.incrementAndGet();
    }

    public static long trackedCount() {
        return tracked.get();
    }
}
