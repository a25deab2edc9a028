/*
 * Process-wide singleton that forwards ActivityHelper calls to an implementation fetched once from
 * ServiceFactory. When no implementation was found, the calls turn into a no-op or a null result.
 */
package com.didiglobal.service_api.bridge;

import android.app.Activity;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ActivityHelperWrapper implements ActivityHelper {

    private final ActivityHelper delegate;

    private ActivityHelperWrapper() {
        // This runs only once, when the holder class initializes. A null result is kept, and both
        // methods then fall back to their defaults.
        delegate = ServiceFactory.load(ActivityHelper.class).get();
    }

    public static final ActivityHelperWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final String getPageName() {
        ActivityHelper delegate = this.delegate;
        // The result is null when no implementation was loaded, so callers must not assume a page
        // name exists.
        return delegate != null ? delegate.getPageName() : null;
    }

    @Override
    public final void trackPage(Activity activity) {
        ActivityHelper delegate = this.delegate;
        if (delegate != null) {
            delegate.trackPage(activity);
        }
    }

    private static final class InstanceHolder {
        static final ActivityHelperWrapper INSTANCE = new ActivityHelperWrapper();
    }
}
