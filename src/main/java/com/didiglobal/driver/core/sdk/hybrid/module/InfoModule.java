package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;

import com.didi.onehybrid.container.c;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;

/**
 * The page's device information module: the screens hand it the contact that the driver picked
 * for a page (request 124).
 */
public class InfoModule extends AbstractHybridModule {

    public InfoModule(c hybridContainer) {
        super(hybridContainer);
    }

    public void onReadPhoneContactResult(Intent data) {
        DriverLogger.getInstance().logFile2("InfoModule", "contact picked: " + (data == null ? null : data.getData()));
    }
}
