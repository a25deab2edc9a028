/*
 * Abstract source of the safe-mode config and its readiness, refreshed through update.
 */
package com.zaldanix.safemodesdk;

public abstract class ConfigProvider {
    
    public abstract boolean isReady();

    public abstract String getTag();

    public abstract SafeModeConfig getConfig();

    public abstract void update(Object lock);

}
