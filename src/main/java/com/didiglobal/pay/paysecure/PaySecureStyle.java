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
}
