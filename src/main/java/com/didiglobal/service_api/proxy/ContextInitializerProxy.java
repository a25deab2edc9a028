/*
 * Forwards a Context to a ContextInitializer delegate, which is fetched once in the private
 * constructor of a lazily created shared instance.
 */
package com.didiglobal.service_api.proxy;

import android.content.Context;

import com.didichuxing.foundation.services.a_2;

public final class ContextInitializerProxy implements ContextInitializer {
    private final ContextInitializer delegate;

    /**
     * When there is no delegate, this does nothing and raises no error, so the caller cannot tell
     * that initialization was skipped.
     */
    @Override
    public final void init(Context context) {
        ContextInitializer initializer = this.delegate;
        if (initializer != null) {
            initializer.init(context);
        }

    }

    private static final class InstanceHolder {
        static final ContextInitializerProxy INSTANCE;

        static {
            INSTANCE = new ContextInitializerProxy();
        }
    }

    private ContextInitializerProxy() {
        this.delegate = a_2.a(ContextInitializer.class).a();
    }

    public static final ContextInitializerProxy getInstance() {
        return ContextInitializerProxy.InstanceHolder.INSTANCE;
    }
}
