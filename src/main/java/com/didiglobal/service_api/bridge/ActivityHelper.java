/*
 * Returns a page name and tracks a page for a given Activity.
 */
package com.didiglobal.service_api.bridge;

import android.app.Activity;

public interface ActivityHelper {
    String getPageName();

    void trackPage(Activity activity);
}
