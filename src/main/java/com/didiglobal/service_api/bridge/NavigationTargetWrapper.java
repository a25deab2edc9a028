/*
 * Singleton over the NavigationTarget implementation ServiceFactory supplied on first use. Every
 * method returns null when no implementation was found, including both Intent builders. Callers
 * must therefore null-check a returned Class or Intent before using it.
 */
package com.didiglobal.service_api.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.foundation.services.ServiceFactory;

public final class NavigationTargetWrapper implements NavigationTarget {

    private final NavigationTarget delegate;

    private NavigationTargetWrapper() {
        // This is looked up once: the JVM initializes the holder class lazily and a single time,
        // so concurrent first calls share this lookup.
        delegate = ServiceFactory.load(NavigationTarget.class).get();
    }

    public static final NavigationTargetWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final Class getTargetClass() {
        NavigationTarget delegate = this.delegate;
        return delegate != null ? delegate.getTargetClass() : null;
    }

    @Override
    public final Intent createIntent(Context context) {
        NavigationTarget delegate = this.delegate;
        // createIntent and createLaunchIntent are forwarded separately, and this class does not
        // derive one from the other.
        return delegate != null ? delegate.createIntent(context) : null;
    }

    @Override
    public final Class<? extends Activity> getActivityClass() {
        NavigationTarget delegate = this.delegate;
        return delegate != null ? delegate.getActivityClass() : null;
    }

    @Override
    public final Intent createLaunchIntent(Context context) {
        NavigationTarget delegate = this.delegate;
        return delegate != null ? delegate.createLaunchIntent(context) : null;
    }

    private static final class InstanceHolder {
        static final NavigationTargetWrapper INSTANCE = new NavigationTargetWrapper();
    }
}
