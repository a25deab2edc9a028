/*
 * Stand-in for the common UI library's progress dialog helper (com.didi.sdk.view.dialog), the
 * maker's library, not served: it keeps the context and the settings its dialogs use.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;

public final class ProgressDialogHelper {
    private static final ProgressDialogHelper INSTANCE = new ProgressDialogHelper();
    private Context context;
    private ProgressDialogConfig config;

    private ProgressDialogHelper() {
    }

    public static ProgressDialogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(ProgressDialogConfig config) {
        this.config = config;
    }
}
