/*
 * Forwards settings queries and updates to a SettingsService delegate, which is resolved once when
 * the shared instance is first created. The boolean queries use a short-circuit &&, so with no
 * delegate they return false without calling anything. The setters and reset do nothing in that
 * case.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class SettingsProxy implements SettingsService {
    private final SettingsService delegate;

    @Override
    public final boolean isEnabled() {
        SettingsService service = this.delegate;
        boolean enabled;
        enabled = service != null && service.isEnabled();
        return enabled;
    }

    /**
     * The label is passed as given, including null; nothing is stored in this proxy.
     */
    @Override
    public final void setLabel(String label) {
        SettingsService service = this.delegate;
        if (service != null) {
            service.setLabel(label);
        }

    }

    /**
     * False when there is no delegate, even right after setFlag with the same value, because
     * setFlag is then dropped too.
     */
    @Override
    public final boolean hasFlag(int flag) {
        SettingsService service = this.delegate;
        boolean present;
        present = service != null && service.hasFlag(flag);
        return present;
    }

    @Override
    public final void reset() {
        SettingsService service = this.delegate;
        if (service != null) {
            service.reset();
        }

    }

    @Override
    public final void setFlag(int flag) {
        SettingsService service = this.delegate;
        if (service != null) {
            service.setFlag(flag);
        }

    }

    /**
     * With no delegate this reports unlocked (false), just as isEnabled reports disabled.
     */
    @Override
    public final boolean isLocked() {
        SettingsService service = this.delegate;
        boolean locked;
        locked = service != null && service.isLocked();
        return locked;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final SettingsProxy INSTANCE;

        static {
            INSTANCE = new SettingsProxy();
        }
    }

    private SettingsProxy() {
        this.delegate = a_2.a(SettingsService.class).a();
    }

    public static final SettingsProxy getInstance() {
        return SettingsProxy.InstanceHolder.INSTANCE;
    }
}
