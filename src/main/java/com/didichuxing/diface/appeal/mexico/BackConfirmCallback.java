/*
 * Receiver for the two outcomes of a confirmation dialog: confirm or cancel.
 */
package com.didichuxing.diface.appeal.mexico;

interface BackConfirmCallback {
    void onConfirm();

    void onCancel();
}
