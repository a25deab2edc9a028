/*
 * Relays activity lifecycle calls and context attach and detach to an ActivityLifecycleService
 * implementation loaded once through ServiceFactory. The single instance lives in a holder class
 * that is initialized on first use. Without a delegate, every void call is silently skipped and
 * isActive reports false, so callers cannot tell a missing implementation from an inactive state.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ActivityLifecycle implements ActivityLifecycleService {

    private final ActivityLifecycleService delegate;

    private ActivityLifecycle() {
        // A null result here turns every method below into a no-op for the life of the process.
        this.delegate = ServiceFactory.load(ActivityLifecycleService.class).get();
    }

    public static final ActivityLifecycle getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public final void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public final boolean isActive() {
        // Short-circuits to false when no implementation was loaded.
        return delegate != null && delegate.isActive();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public final void attachContext(Context context) {
        // The context is passed on unchanged; the detach call below must receive the matching
        // context for the delegate to pair them.
        if (delegate != null) {
            delegate.attachContext(context);
        }
    }

    @Override
    public final void detachContext(Context context) {
        if (delegate != null) {
            delegate.detachContext(context);
        }
    }

    /**
     * Class initialization on first getInstance creates exactly one instance without explicit
     * locking.
     */
    private static final class SingletonHolder {
        static final ActivityLifecycle instance = new ActivityLifecycle();
    }
}
