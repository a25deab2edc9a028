/*
 * Stand-in for the Xiaomi GetApps store's install referrer client (com.miui.referrer, not served):
 * the referrer details. The client never connects, so none is handed out.
 */
package com.miui.referrer.api;

public final class GetAppsReferrerDetails {

    private GetAppsReferrerDetails() {
    }

    public String getInstallReferrer() {
        return null;
    }

    public String getInstallVersion() {
        return null;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return 0;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return 0;
    }
}
