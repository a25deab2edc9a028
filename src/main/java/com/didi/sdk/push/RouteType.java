package com.didi.sdk.push;

/**
 * How the push server address was chosen: one configured address, or one of several.
 */
public enum RouteType {
    SINGLE_ADDRESS, MULTI_ADDRESS
}
