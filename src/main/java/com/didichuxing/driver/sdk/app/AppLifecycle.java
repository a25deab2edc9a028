/*
 * Relays app-level create, save-state and destroy calls to an AppLifecycleService implementation
 * loaded once through ServiceFactory, and reports whether the app is in the foreground. The single
 * instance is created lazily through a holder class. With no delegate, the calls are skipped and
 * isInForeground is false.
 */
package com.didichuxing.driver.sdk.app;

import android.os.Bundle;

import com.didichuxing.foundation.services.ServiceFactory;

public final class AppLifecycle implements AppLifecycleService {

    private final AppLifecycleService delegate;

    private AppLifecycle() {
        this.delegate = ServiceFactory.load(AppLifecycleService.class).get();
    }

    public static final AppLifecycle getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public final void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public final boolean isInForeground() {
        // Separate from ForegroundWatcher, which works out its foreground state from process
        // importance instead.
        return delegate != null && delegate.isInForeground();
    }

    private static final class SingletonHolder {
        /**
         * Created once, on the first getInstance call.
         */
        static final AppLifecycle instance = new AppLifecycle();
    }
}
