/*
 * Deletes the app cache directory at most once per CACHE_CLEAR_TIME_THRESHOLD window and reports
 * each outcome as strategy 0. It has priority 0, so it sorts first, and it does not stop the
 * chain, so later strategies still run.
 */
package com.zaldanix.safemodesdk.strategy;

import android.content.Context;

import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.storage.SafeModePrefs;
import com.zaldanix.safemodesdk.util.FileDeleter;
import com.zaldanix.safemodesdk.util.SafeModeReporter;

public class CacheClearStrategy extends Strategy {


    @Override
    public void execute() {

        // Skips when the last clear is within the threshold: with the 30-minute default, a clear
        // stored 10 minutes ago is reported as skipped. On a first run there is no stored time, so
        // it always clears.
        if (SafeModePrefs.getInstance(context).contains(SafeModePrefs.clearCacheTimeKey)
                && System.currentTimeMillis() -
                SafeModePrefs.getInstance(context).getLong(SafeModePrefs.clearCacheTimeKey, 0) <= SafeModeConfig.CACHE_CLEAR_TIME_THRESHOLD) {
            SafeModeReporter.reportStrategy(0, false, false);

        } else {
            boolean result;
            //清除缓存文件夹
            result = FileDeleter.deleteFile(context.getCacheDir());
            SafeModeReporter.reportStrategy(0, true, result);
            // The time is stored after every clear attempt, whether or not the delete succeeded.
            SafeModePrefs.getInstance(context).putLong(SafeModePrefs.clearCacheTimeKey, System.currentTimeMillis());
        }
    }

    @Override
    void onExit() {
        SafeModeController.getInstance().handleExit();
    }

    @Override
    void start(Context context) {
        super.start(context);
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    boolean stopsChain() {
        return false;
    }
}
