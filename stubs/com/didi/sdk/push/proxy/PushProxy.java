/*
 * Stand-in for a service type of the maker's push SDK (not served) that the app's generated
 * ServiceRegistry lists its providers under; the app's code calls none of its members.
 */
package com.didi.sdk.push.proxy;

public interface PushProxy {
}
