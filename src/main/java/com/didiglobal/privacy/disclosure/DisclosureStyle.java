/*
 * Carries the disclosure dialog's look. Only the two button backgrounds and the decline text
 * colour vary per instance. The layout, the agree text colour and both texts are fixed, and the
 * texts are read from resources on each call.
 */
package com.didiglobal.privacy.disclosure;

import android.content.Context;

import com.didiglobal.driver.au.R;

/**
 * How a disclosure dialog looks: its layout, and the agree (positive) and decline (negative)
 * buttons' backgrounds, text colours and texts.
 */
public class DisclosureStyle {
    private final int positiveBackground;
    private final int negativeBackground;
    private final int negativeTextColor;

    /**
     * The arguments are drawable resource ids and an ARGB colour int. DisclosureStyleHolder passes
     * either the host callback's values or the library defaults.
     */
    public DisclosureStyle(int positiveBackground, int negativeBackground, int negativeTextColor) {
        this.positiveBackground = positiveBackground;
        this.negativeBackground = negativeBackground;
        this.negativeTextColor = negativeTextColor;
    }

    public int getLayoutId() {
        return R.layout.privacy_disclosure_dialog;
    }

    public int getPositiveBackground() {
        return positiveBackground;
    }

    /**
     * Opaque white: alpha FF, then FF for each of red, green and blue.
     */
    public int getPositiveTextColor() {
        return 0xFFFFFFFF;
    }

    /**
     * The text is resolved through the given context on each call, so it follows that context's
     * locale.
     */
    public String getPositiveText(Context context) {
        return context.getString(R.string.privacy_disclosure_agree);
    }

    public int getNegativeBackground() {
        return negativeBackground;
    }

    public int getNegativeTextColor() {
        return negativeTextColor;
    }

    public String getNegativeText(Context context) {
        return context.getString(R.string.privacy_disclosure_decline);
    }
}
