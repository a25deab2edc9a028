/*
 * Stand-in for the IM SDK's tab environment (the maker's IM library, not served): what the host
 * tells a plug-in's tab, here its theme.
 */
package com.didi.beatles.im.protocol.host;

public interface IMTabInvokeEnv {

    int getPluginTheme();
}
