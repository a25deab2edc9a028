/*
 * Stand-in for the maker's push SDK (not served): the IM session a push registration binds to.
 */
package com.didi.sdk.push.api;

public class ImInfo {
    public String connectorId;
    public String orderId;
    public String userId;
}
