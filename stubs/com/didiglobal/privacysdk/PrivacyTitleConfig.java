/*
 * Stand-in for the privacy SDK's title bar settings (com.didiglobal.privacysdk), the maker's
 * library, not rebuilt.
 */
package com.didiglobal.privacysdk;

public class PrivacyTitleConfig {
    private int backgroundColor;
    private int titleColor;
    private int backIconRes;
    private boolean showBackIcon;

    public PrivacyTitleConfig setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PrivacyTitleConfig setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public PrivacyTitleConfig setBackIconRes(int resId) {
        backIconRes = resId;
        return this;
    }

    public PrivacyTitleConfig setShowBackIcon(boolean show) {
        showBackIcon = show;
        return this;
    }
}
