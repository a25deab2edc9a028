/*
 * Attaches to an Application and logs a string at six levels. It also logs field maps or an event
 * string, flushes, and takes a console level.
 */
package com.didiglobal.service_api.bridge;

import android.app.Application;

import java.util.Map;

public interface Logger2 {
    void attach(Application application);

    void logDebug(String tag);

    void logVerbose(String tag);

    void logInfo(String tag);

    void logWarn(String tag);

    void logError(String tag);

    void logCrash(String tag);

    void flush();

    void logFields(Map<String, ? extends Object> vals);

    void logEvent(String js);

    void setLevel(int levelConsole);
}
