/*
 * Stand-in for the mini program engine's config (com.didi.dimina.container.DMConfig, not served):
 * what a launch uses, the bundle, the app id and the factory of a page's engines.
 */
package com.didi.dimina.container;

import android.app.Activity;

import com.didi.dimina.container.bundle.c;
import com.didi.dimina.container.jsengine.JSEngine;

public class DMConfig {
    private final Activity activity;
    private final b launchConfig = new b();

    public DMConfig(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The launch settings. */
    public b g() {
        return launchConfig;
    }

    public static final class b {
        private c bundle;
        private String appId;
        private d engineFactory;

        public b a(c bundle) {
            this.bundle = bundle;
            return this;
        }

        public b a(String appId) {
            this.appId = appId;
            return this;
        }

        public b a(d engineFactory) {
            this.engineFactory = engineFactory;
            return this;
        }

        public c getBundle() {
            return bundle;
        }

        public String getAppId() {
            return appId;
        }

        public d getEngineFactory() {
            return engineFactory;
        }
    }

    /** Makes a page's engines: its web view and its script engine. */
    public interface d {
        com.didi.dimina.container.webengine.a_2 a(Activity activity);

        JSEngine a();
    }
}
