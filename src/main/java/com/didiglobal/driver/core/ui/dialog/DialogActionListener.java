/*
 * Confirm and cancel callbacks; the dialogs shown here never dismiss themselves after calling
 * them.
 */
package com.didiglobal.driver.core.ui.dialog;

public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
