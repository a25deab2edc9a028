/*
 * Stand-in for the common UI library's progress dialog settings (com.didi.sdk.view.dialog), the
 * maker's library, not served.
 */
package com.didi.sdk.view.dialog;

public class ProgressDialogConfig {
    private int progressDrawable;

    public ProgressDialogConfig setProgressDrawable(int drawableRes) {
        progressDrawable = drawableRes;
        return this;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }
}
