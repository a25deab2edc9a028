/*
 * Stand-in for the session hook of the maker's device security SDK (not served): where the SDK
 * reads the signed-in user, and how it reports its init state.
 */
package com.didi.security.wireless.adapter;

public interface SecurityInfoProvider {

    String getPhone();

    String getUid();

    String getTicket();

    void onInit(int state);
}
