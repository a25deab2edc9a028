/*
 * Callback given the startup report map before it is sent.
 */
package com.didiglobal.performance.startup;

import java.util.Map;

public interface StartupListener {

    void onReport(Map<String, Object> startupData);
}
