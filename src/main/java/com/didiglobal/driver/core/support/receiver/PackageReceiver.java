/*
 * Reacts to package broadcasts by reading the package name from the intent data. A change to this
 * app's own package is only logged. A change to any other package, while the app is active, resets
 * the stored app-list timestamp to 0.
 */
package com.didiglobal.driver.core.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.util.TextUtil;

/**
 * 软件包修改接收广播
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // The data is "package:<name>"; the name is compared with this app's.
        String dataPkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();

        if (dataPkg != null && dataPkg.equals(context.getPackageName())) {
            DriverLogger.getInstance().logFile2("Update ---->>> Install Success  " + dataPkg);
        }

        if (TextUtil.isBlank(dataPkg))
            return;

        if (dataPkg.equals(context.getPackageName())) {
            return;
        }

        // Changes seen while ActivityLifecycle reports the app inactive leave the timestamp
        // untouched.
        if (!ActivityLifecycle.getInstance().isActive()) {
            return;
        }

        ImConfigPreferences.getInstance().setAppListTimestamp(0);
    }

}
