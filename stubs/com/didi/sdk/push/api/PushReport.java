/*
 * Stand-in for the maker's push SDK (not served): a receipt report of one push, and where it goes.
 */
package com.didi.sdk.push.api;

public class PushReport {
    public String url;
    public String pushId;
    public int platformType;
    public int type;
}
