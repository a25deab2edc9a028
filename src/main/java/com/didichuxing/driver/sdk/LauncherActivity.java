/*
 * Entry activity that forwards straight to the app's real launcher activity. It installs a
 * resource-not-found fallback and probes the incoming extras, replacing them with an empty Bundle
 * if they cannot be read. It then resolves the package-scoped MAIN action and LAUNCHER category,
 * copies the extras onto an explicit intent, starts that activity and finishes itself.
 */
package com.didichuxing.driver.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.didichuxing.driver.sdk.diagnostic.ResourceNotFoundReporter;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.ViewCacheHelper;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        new ResourceNotFoundReporter(this).installFallback();

        try {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // size() makes the Bundle unparcel, so extras that cannot be read throw here and
                // are replaced, instead of reaching the target activity.
                extras.size();
            }
        } catch (Exception e) {
            // extras 无法解析时，用空的 Bundle 代替
            getIntent().replaceExtras(new Bundle());
            DriverLogger.getInstance().logToFile("LauncherActivity: parse bundle exception! Clear all data.");
        }

        // super.onCreate runs only after the extras have been checked.
        super.onCreate(savedInstanceState);
        launchMainActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view cache is released only when it is enabled for this context.
        if (ViewCacheHelper.isEnabled((Context) this)) {
            ViewCacheHelper.release(true, ViewCacheHelper.getCache(this));
        }
    }

    /**
     * Empty override: back presses do nothing while this activity is shown.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Resolves the target with an implicit intent limited to this package. For a package "a.b",
     * the action is "a.b.intent.action.MAIN" and the category is "a.b.intent.category.LAUNCHER".
     */
    private void launchMainActivity() {
        final String packageName = getPackageName();
        final Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(packageName + ".intent.action.MAIN");
        intent.addCategory(packageName + ".intent.category.LAUNCHER");
        final PackageManager manager = getPackageManager();
        final ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
        if (resolveInfo != null) {
            final Intent launcherIntent = new Intent();
            launcherIntent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            launcherIntent.setPackage(packageName);
            // putExtras(Intent) copies the original intent's extras, already checked in onCreate,
            // onto the explicit intent.
            launcherIntent.putExtras(getIntent());
            startActivity(launcherIntent);
            finish();
        } else {
            // When nothing resolves, the error is logged and this activity stays open.
            DriverLogger.getInstance().logErrorMessage("LauncherActivity",
                    "No activity found to handle " + intent.toString());

        }
    }
}
