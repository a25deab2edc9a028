/*
 * Declares the source of login state, current user id and server time.
 */
package com.didiglobal.driver.comp.driverinfo.provider;

public interface IdentityProvider {
    boolean isLoggedIn();

    String getCurrentUid();

    long getServerTime();
}
