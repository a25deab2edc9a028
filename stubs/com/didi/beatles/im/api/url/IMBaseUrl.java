/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): the hosts the
 * engine talks to.
 */
package com.didi.beatles.im.api.url;

public interface IMBaseUrl {
    String getCommonHost(int imHostFlag);

    String getProfileHost();
}
