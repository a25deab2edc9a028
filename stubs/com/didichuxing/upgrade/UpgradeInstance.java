/*
 * Plain stand-in for the maker's upgrade SDK (com.didichuxing.upgrade, not served): it keeps the
 * app's hooks; there is no upgrade server here, so a check finds no new version and shows nothing.
 */
package com.didichuxing.upgrade;

import android.content.Context;

public final class UpgradeInstance {
    private static final UpgradeInstance INSTANCE = new UpgradeInstance();
    private UpgradeConfig.Callback callback;
    private boolean debug;

    private UpgradeInstance() {
    }

    public static UpgradeInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UpgradeConfig.Callback callback) {
        this.callback = callback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void checkUpdate(Context context) {
    }
}
