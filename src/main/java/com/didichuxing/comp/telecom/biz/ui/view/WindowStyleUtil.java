/*
 * Makes an activity's status bar transparent and lets the window content lay out beneath it, then
 * optionally switches the status bar icon style. Calls do nothing for a null activity or below
 * Lollipop.
 */
package com.didichuxing.comp.telecom.biz.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class WindowStyleUtil {
    public static void setStatusBarTransparent(@Nullable final Activity activity, @Nullable Boolean darkStatus) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        final Window window = activity.getWindow();
        final ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        // The status bar color can only be set when translucent status is cleared and the window
        // draws system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // decorView 设置全屏，这个方法设置后decorView会全屏占满
        viewGroup.setSystemUiVisibility(viewGroup.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Null leaves the current icon style untouched. True or false is forwarded to pick light
        // or dark status bar flags.
        if (darkStatus != null) {
            setLightStatusBar(activity, darkStatus);
        }
    }

    private static void setLightStatusBar(@Nullable Activity activity, boolean darkStatus) {
        if (activity == null) {
            return;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M, so older devices keep their
        // default icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final int vis = decorView.getSystemUiVisibility();
        // Because & binds tighter than |, true yields (vis without LAYOUT_STABLE) plus
        // LIGHT_STATUS_BAR, giving dark icons. False adds LAYOUT_STABLE and removes
        // LIGHT_STATUS_BAR, giving light icons. Other bits in vis are kept.
        decorView.setSystemUiVisibility(darkStatus
                ? vis & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : (vis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
