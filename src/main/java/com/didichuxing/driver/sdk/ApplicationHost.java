package com.didichuxing.driver.sdk;

import android.app.Application;

/** The application that hosts a BaseApplicationDelegate; AppContext is one. */
public interface ApplicationHost {

    Application getApplication();
}
