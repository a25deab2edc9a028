/*
 * Declares two navigation calls: opening a titled link from a Context, and showing a page for an
 * Activity.
 */
package com.didiglobal.driver.core.services;

import android.app.Activity;
import android.content.Context;

public interface NavigationService {

    void launchUrl(Context context, String title, String link);

    void showPage(Activity activity);
}
