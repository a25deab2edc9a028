/*
 * Declares a single call that opens a link string from a given Activity.
 */
package com.didiglobal.driver.core.services;

import android.app.Activity;

public interface ActivityNavigator {

    void open(Activity activity, String link);
}
