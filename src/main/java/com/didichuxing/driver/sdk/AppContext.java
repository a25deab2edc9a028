/*
 * Gives lifecycle code the Application, plus debug-build and main-process flags.
 */
package com.didichuxing.driver.sdk;

import android.app.Application;

public interface AppContext extends ApplicationHost {

    Application getApplication();

    boolean isDebugBuild();

    boolean isMainProcess();
}
