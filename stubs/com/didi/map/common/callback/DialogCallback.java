package com.didi.map.common.callback;

/**
 * Stand-in for the map common library (outside code that no registry serves): the answer to the
 * dialog that asks whether to keep the external navigation app. Using the in-app navigation
 * confirms; continuing with the app cancels.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();

    /** Continue with the external app. */
    default void onContinue() {
        onCancel();
    }

    /** Use the in-app navigation. */
    default void onUseInApp() {
        onConfirm();
    }
}
