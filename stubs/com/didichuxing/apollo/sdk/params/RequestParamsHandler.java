/*
 * Stand-in for the toggle SDK's request hook (Apollo, not served): the app fills the common
 * parameters of a toggle request.
 */
package com.didichuxing.apollo.sdk.params;

public interface RequestParamsHandler {
    void handleRequestParams(RequestParams params);
}
