/*
 * Stand-in for the maker's push SDK (not served): gives the push client the IM session it binds to.
 */
package com.didi.sdk.push.api;

public interface ImInfoProvider {
    ImInfo getImInfo();
}
