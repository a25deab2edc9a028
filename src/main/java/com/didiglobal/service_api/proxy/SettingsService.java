/*
 * Declares enable, lock and flag queries plus label, flag and reset operations, and exposes a
 * constant holder object.
 */
package com.didiglobal.service_api.proxy;

public interface SettingsService {
    /**
     * Interface fields are implicitly public static final, so HOLDER is the same object as
     * InstanceHolder.INSTANCE.
     */
    SettingsService.InstanceHolder HOLDER = SettingsService.InstanceHolder.INSTANCE;

    final class InstanceHolder {
        static final SettingsService.InstanceHolder INSTANCE = new SettingsService.InstanceHolder();

        private InstanceHolder() {
        }
    }

    boolean isEnabled();

    void setLabel(String label);

    boolean hasFlag(int flag);

    void reset();

    void setFlag(int flag);

    boolean isLocked();
}
