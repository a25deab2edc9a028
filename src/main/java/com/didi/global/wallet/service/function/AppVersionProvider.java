/*
 * Contract that supplies an app version as a string.
 */
package com.didi.global.wallet.service.function;

public interface AppVersionProvider {
    String getAppVersion();
}
