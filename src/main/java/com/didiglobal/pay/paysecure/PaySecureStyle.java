package com.didiglobal.pay.paysecure;

/**
 * The host app's look for the pay-secure screens: the confirm and cancel buttons' backgrounds
 * (drawable resources) and text colours, the primary and highlight colours (colour resources).
 */
public interface PaySecureStyle {
    int getConfirmButtonBackground();

    int getConfirmButtonTextColor();

    int getCancelButtonBackground();

    int getCancelButtonTextColor();

    int getPrimaryColor();

    int getHighlightColor();

    /** The confirm (positive) and cancel (negative) buttons' look, as the dialogs name them. */
    default int positiveBackground() {
        return getConfirmButtonBackground();
    }

    default int positiveTextColor() {
        return getConfirmButtonTextColor();
    }

    default int negativeBackground() {
        return getCancelButtonBackground();
    }

    default int negativeTextColor() {
        return getCancelButtonTextColor();
    }
}
