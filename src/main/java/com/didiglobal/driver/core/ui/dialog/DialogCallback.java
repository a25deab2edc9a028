/*
 * Button callbacks that receive the dialog itself, so handlers can dismiss it.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.app.Dialog;

/**
 * 触发回调，弹窗本身提供
 */
public interface DialogCallback {
    void onPositiveClick(Dialog dialog);
    void onNegativeClick(Dialog dialog);
}
