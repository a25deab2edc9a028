/*
 * Stand-in for the status bar helper of the maker's common interface library (not served): styles
 * an activity's status bar (its colour and dark or light icons) as WindowStyleUtil does.
 */
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

import com.didi.commoninterfacelib.ui.WindowStyleUtil;

public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void applyStatusBarStyle(Activity activity, boolean darkIcons, int statusBarColor) {
        WindowStyleUtil.apply(activity, darkIcons, statusBarColor);
    }

    public static void applyStatusBar(Activity activity, boolean darkIcons, int statusBarColor) {
        WindowStyleUtil.apply(activity, darkIcons, statusBarColor);
    }

    public static void setStatusBar(Activity activity, boolean darkIcons, int statusBarColor) {
        WindowStyleUtil.apply(activity, darkIcons, statusBarColor);
    }
}
