/*
 * Static helpers that style an activity's TitleBar together with its status bar, or show and hide
 * the bar. Both return at once if the activity or the TitleBar is null.
 */
package com.didiglobal.driver.core;

import android.app.Activity;
import android.view.View;

import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.core.support.util.ColorUtil;

public class TitleBarHelper {

    public static void applyTitleBarStyle(Activity activity, TitleBar titleBar,
                                          String barColor, String titleColor,
                                          int style) {
        if (activity == null || titleBar == null) {
            return;
        }

        // The status bar is made transparent first; the colors below are applied over that.
        StatusBarUtils.setTransparentStatusBar(activity, null, true, null, titleBar);

        // When parseColor returns null, the bar and status bar colors are left unchanged.
        Integer bColor = ColorUtil.parseColor(barColor);
        if (bColor != null) {
            titleBar.setBarColor(bColor);
            StatusBarUtils.setStatusBarColor(activity, bColor);
        }


        Integer tColor = ColorUtil.parseColor(titleColor);
        if (tColor != null) {
            // Re-sets the current title text so only its color changes.
            titleBar.setTitleWithColor(titleBar.getTitle(), tColor);
        }


        // Style 1 and style 0 set opposite light-status-bar flags and the matching TitleBar style.
        // Any other value leaves both as they were.
        if (style == 1) {
            StatusBarUtils.setLightStatusBar(activity, false);
            titleBar.setStyle(1);
        } else if (style == 0) {
            StatusBarUtils.setLightStatusBar(activity, true);
            titleBar.setStyle(0);
        }
    }

    public static void setTitleBarVisible(Activity activity, TitleBar titleBar, boolean visible) {
        if (activity == null || titleBar == null) {
            return;
        }

        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            // GONE also releases the bar's layout space, unlike INVISIBLE.
            titleBar.setVisibility(View.GONE);
        }
    }

}
