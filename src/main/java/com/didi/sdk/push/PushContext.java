package com.didi.sdk.push;

import android.app.Application;
import android.content.Context;

/**
 * The application the push client works in: init keeps its context and starts the activity
 * tracker that tells the client when the app comes to the front or leaves it.
 */
public final class PushContext {

    private static Context context;

    private PushContext() {
    }

    public static synchronized void init(Context appContext) {
        if (context != null) {
            return;
        }
        context = appContext.getApplicationContext();
        if (context instanceof Application) {
            ActivityTracker.getInstance().register((Application) context);
        }
    }

    public static Context getContext() {
        return context;
    }
}
