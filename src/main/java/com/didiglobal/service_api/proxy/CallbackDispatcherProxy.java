/*
 * Passes ActionCallback instances to a CallbackDispatcher delegate that is resolved once, when the
 * shared instance is created. With no delegate, dispatch returns silently, so this path never
 * invokes the callback's onSuccess or onFailure.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class CallbackDispatcherProxy implements CallbackDispatcher {
    private final CallbackDispatcher delegate;

    @Override
    public final void dispatch(ActionCallback callback) {
        CallbackDispatcher dispatcher = this.delegate;
        if (dispatcher != null) {
            dispatcher.dispatch(callback);
        }

    }

    private static final class InstanceHolder {
        static final CallbackDispatcherProxy INSTANCE;

        static {
            INSTANCE = new CallbackDispatcherProxy();
        }
    }

    private CallbackDispatcherProxy() {
        this.delegate = a_2.a(CallbackDispatcher.class).a();
    }

    public static final CallbackDispatcherProxy getInstance() {
        return CallbackDispatcherProxy.InstanceHolder.INSTANCE;
    }
}
