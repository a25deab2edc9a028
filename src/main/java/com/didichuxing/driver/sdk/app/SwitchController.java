/*
 * Controls a switch with enabled and active states by forwarding queries, listener and condition
 * registration, start, stop, reset and putValue to a SwitchControllerService implementation loaded
 * once through ServiceFactory. Without an implementation, both state queries are false and every
 * other call is skipped, so listeners and conditions are never kept anywhere. One instance is
 * created lazily through a holder class.
 */
package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

public final class SwitchController implements SwitchControllerService {

    private final SwitchControllerService delegate;

    private SwitchController() {
        // A null from the factory disables every call below for the rest of the process.
        this.delegate = ServiceFactory.load(SwitchControllerService.class).get();
    }

    public static final SwitchController getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final boolean isEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public final boolean isActive() {
        // Enabled and active are queried separately, and either can be false on its own.
        return delegate != null && delegate.isActive();
    }

    @Override
    public final void addStateListener(SwitchControllerService.StateListener listener) {
        if (delegate != null) {
            // Dropped without a delegate, so the listener never receives either callback.
            delegate.addStateListener(listener);
        }
    }

    @Override
    public final void removeStateListener(SwitchControllerService.StateListener listener) {
        if (delegate != null) {
            delegate.removeStateListener(listener);
        }
    }

    @Override
    public final void addCondition(SwitchControllerService.Condition condition) {
        if (delegate != null) {
            // Without a delegate the condition is never stored or tested.
            delegate.addCondition(condition);
        }
    }

    @Override
    public final void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public final void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public final void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    public final void putValue(String str, int i) {
        if (delegate != null) {
            // Both arguments are passed through unchanged.
            delegate.putValue(str, i);
        }
    }

    private static final class SingletonHolder {
        /**
         * The holder idiom creates the single instance on first access.
         */
        static final SwitchController instance = new SwitchController();
    }
}
