package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;

import com.didi.onehybrid.container.c;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;

/**
 * The page's file module: the screens hand it the file that the driver picked for a page
 * (request 1000).
 */
public class FileModule extends AbstractHybridModule {

    public FileModule(c hybridContainer) {
        super(hybridContainer);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        DriverLogger.getInstance().logFile2("FileModule", "file picked: " + (data == null ? null : data.getData()));
    }
}
