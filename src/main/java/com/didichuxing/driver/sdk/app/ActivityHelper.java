/*
 * Exposes the ActivityNavigator operations through one process-wide instance that forwards each
 * call to an implementation obtained from ServiceFactory. When no implementation was obtained,
 * intents and the current activity come back null, isActivityAllowed is false, and logEvent and
 * openPage do nothing. getTopActivity is separate: it asks DriverApplication directly.
 */
package com.didichuxing.driver.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ActivityHelper implements ActivityNavigator {

    private final ActivityNavigator delegate;

    private ActivityHelper() {
        // The lookup runs once, when the single instance is built; a null result then holds for
        // the life of the process.
        this.delegate = ServiceFactory.load(ActivityNavigator.class).get();
    }

    public static final ActivityHelper getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final Intent getMainIntent(Context context) {
        return delegate != null ? delegate.getMainIntent(context) : null;
    }

    @Override
    public final Intent getSettingsIntent(Context context) {
        return delegate != null ? delegate.getSettingsIntent(context) : null;
    }

    @Override
    public final boolean isActivityAllowed(Activity activity) {
        // With no delegate, every activity is reported as not allowed.
        return delegate != null && delegate.isActivityAllowed(activity);
    }

    @Override
    public final Activity getCurrentActivity() {
        return delegate != null ? delegate.getCurrentActivity() : null;
    }

    @Override
    public final void logEvent(String event, String paramsJsonString) {
        if (delegate != null) {
            delegate.logEvent(event, paramsJsonString);
        }
    }

    @Override
    public final void openPage(Context context, String page) {
        if (delegate != null) {
            delegate.openPage(context, page);
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which gives a thread-safe
     * lazy singleton without locking.
     */
    private static final class SingletonHolder {
        static final ActivityHelper instance = new ActivityHelper();
    }

    /** The app's screen in front, or null. */
    public final android.app.Activity getTopActivity() {
        // This does not use the delegate, so its result can differ from getCurrentActivity.
        return com.didichuxing.driver.sdk.DriverApplication.getInstance().getCurrentActivity();
    }
}
