/*
 * Plain stand-in for the settings of the maker's Dart patch library (DVM; not served, not
 * rebuilt): the application and the app id that patches are fetched for.
 */
package com.didi.dvm.patch.dvm_patch;

import android.app.Application;

public class DVMConfig {

    private final Application application;
    private final String appId;

    public DVMConfig(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }
}
