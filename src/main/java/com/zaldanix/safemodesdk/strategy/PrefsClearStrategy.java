/*
 * Deletes either one configured file or the app's shared-preference files, at most once per
 * CACHE_CLEAR_TIME_THRESHOLD window, and reports the outcome as strategy 1. With priority 1 it
 * runs after the cache clear. Because it stops the chain, its onExit hands control to
 * SafeModeController.handleExit, which ends the crash handling.
 */
package com.zaldanix.safemodesdk.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.storage.SafeModePrefs;
import com.zaldanix.safemodesdk.util.FileDeleter;
import com.zaldanix.safemodesdk.util.SafeModeReporter;

import java.io.File;

public class PrefsClearStrategy extends Strategy {

    @Override
    public void execute() {


        if (SafeModePrefs.getInstance(context).contains(SafeModePrefs.clearFileTimeKey) &&
                System.currentTimeMillis() -
                        SafeModePrefs.getInstance(context).getLong(SafeModePrefs.clearFileTimeKey, 0) <= SafeModeConfig.CACHE_CLEAR_TIME_THRESHOLD) {
            SafeModeReporter.reportStrategy(1, false, false);

        } else {

            int result = 0;
            //清除指定文件或私有文件夹shared_prefs
            if (SafeModeConfig.IS_SPECIFIC_PATH && !TextUtils.isEmpty(SafeModeConfig.CLEAR_FILE_NAME)) {
                result = FileDeleter.deleteFile(new File(SafeModeConfig.CLEAR_FILE_NAME)) ? 1 : 0;

            } else {
                File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs/");
                File[] files = file.listFiles();
                // listFiles returns null when the directory is missing or cannot be read, which
                // leaves result at 0.
                if (files != null) {
                    for (File childFile : files) {
                        // Files whose names contain safe_mode are kept, so the crash count and the
                        // clear times survive.
                        if (!childFile.getName().contains(SafeModePrefs.prefsName)) {
                            // result keeps the outcome of the last deletion tried; if nothing is
                            // deleted it stays 0 and the report shows failure.
                            result = childFile.delete() ? 1 : 0;
                        }
                    }
                }
            }
            SafeModeReporter.reportStrategy(1, true, result == 1);
            SafeModePrefs.getInstance(context).putLong(SafeModePrefs.clearFileTimeKey, System.currentTimeMillis());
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
        return 1;
    }

    @Override
    boolean stopsChain() {
        return true;
    }
}
