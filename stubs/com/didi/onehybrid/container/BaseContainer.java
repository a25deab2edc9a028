/*
 * Stand-in for the hybrid web container's host contract (maker's hybrid library, not served):
 * the activity, the web view and the UI handler of one web page.
 */
package com.didi.onehybrid.container;

import android.app.Activity;

public interface BaseContainer {

    Activity getActivity();

    FusionWebView getWebView();

    UpdateUIHandler getUpdateUIHandler();
}
