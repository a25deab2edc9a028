/*
 * Stand-in for the maker's push SDK (not served): what the app hands the push client for its
 * registration and its receipt reports.
 */
package com.didi.sdk.push.api;

public interface PushConfigProvider {
    RegisterParams getRegisterParams();

    PushReport getReportParams();
}
