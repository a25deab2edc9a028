/*
 * Stores the callback from the page's "viewIsBackground" request and later pushes app state
 * through it. onRunningInBackground sends appState 1 and onRunningInForeground sends appState 0.
 * Each request replaces the stored callback, and before any request both notifiers do nothing.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import com.didi.onehybrid.b.i;
import com.didiglobal.api.hybrid.AbstractHybridModule;

import java.util.Collections;

import org.json.JSONObject;

public class RunningStateModule extends AbstractHybridModule {

    private com.didi.onehybrid.b.c mRunningStateListener;

    public RunningStateModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    @i(a = "viewIsBackground")
    public void setRunningStateChangeListener(JSONObject data, com.didi.onehybrid.b.c callback) {
        mRunningStateListener = callback;
    }



    public void onRunningInBackground() {
        if (mRunningStateListener != null) {
            mRunningStateListener.onCallBack(new JSONObject(Collections.singletonMap("appState", 1)));
        }
    }

    public void onRunningInForeground() {
        if (mRunningStateListener != null) {
            mRunningStateListener.onCallBack(new JSONObject(Collections.singletonMap("appState", 0)));
        }
    }

}
