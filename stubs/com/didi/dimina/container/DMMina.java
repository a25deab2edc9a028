/*
 * Stand-in for the mini program engine's running mini program (not served): the app it runs.
 */
package com.didi.dimina.container;

public class DMMina {
    private final String appId;

    public DMMina(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
