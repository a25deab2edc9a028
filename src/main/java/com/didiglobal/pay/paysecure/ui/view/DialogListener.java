/*
 * Callbacks told when a given dialog is shown, dismissed or cancelled.
 */
package com.didiglobal.pay.paysecure.ui.view;

import android.app.Dialog;

public interface DialogListener {

    void onDialogShown(Dialog dialog);

    void onDialogDismissed(Dialog dialog);

    void onDialogCancelled(Dialog dialog);
}
