/*
 * Makes an activity's status bar transparent and lets content draw beneath it. It can insert a
 * colored shade view, as tall as the status bar, at the top of the content frame and push a chosen
 * view down by that height. The shade is found by a fixed id, so setTransparentStatusBar and
 * setStatusBarColor act on the same view across calls. setLightStatusBar switches dark status-bar
 * icons on or off from API 23. An inset listener on the content view zeroes the top and side
 * insets and keeps only the bottom one.
 */
package com.didichuxing.driver.sdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

public class StatusBarUtils {


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Uses the no-argument ScreenUtils overload, whereas setTransparentStatusBar passes the
        // activity.
        return ScreenUtils.getStatusBarHeight();
    }

    /**
     * 设置透明状态栏
     * @param isStatusBarLight 不为空时设置状态栏图标和文字是否深色
     * @param showStatusBarView 是否添加一个占位view，这个view用来设置状态栏颜色
     * @param statusBarViewColor 占位view的颜色，如果为空则保持透明
     * @param customTopView 其他可选的要样式处理的view，根据状态栏高度设置padding或topMargin
     */
    public static void setTransparentStatusBar(
            final Activity activity,
            final Boolean isStatusBarLight,
            boolean showStatusBarView,
            Integer statusBarViewColor,
            View customTopView) {
        if (activity == null) {
            return;
        }

        // Below API 21 nothing changes, since setting the window's status-bar color requires
        // Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();

        ViewGroup decor = ((ViewGroup) window.getDecorView());
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

        FrameLayout contentParent = decor.findViewById(android.R.id.content);
        // Looked up by id, so repeated calls reuse one shade instead of stacking new views.
        View statusBarView = contentParent.findViewById(R.id.common_status_bar_shade);

        if (showStatusBarView) {
            if (statusBarView == null) {
                statusBarView = new View(activity);
                statusBarView.setId(R.id.common_status_bar_shade);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                // Added last to the content FrameLayout, so it draws above earlier children along
                // the top edge.
                contentParent.addView(statusBarView, params);
            }
            // A null color keeps the current background, so a newly created shade stays
            // transparent.
            if (statusBarViewColor != null) {
                statusBarView.setBackgroundColor(statusBarViewColor);
            }
            applyTopOffset(customTopView, contentParent, statusBarHeight);
        } else {
            if (statusBarView != null) {
                contentParent.removeView(statusBarView);
            }
            // The offset is reset to 0, so a view moved down by an earlier call returns to the
            // top.
            applyTopOffset(customTopView, contentParent, 0);
        }

        // Always true here, since older versions returned above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transparent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Clearing the translucent flag and enabling system-bar backgrounds are both needed
            // for setStatusBarColor to take effect.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //设置内容尽量布局到Status Bar下面
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (isStatusBarLight != null) {
            setLightStatusBar(activity, isStatusBarLight);
        }
        // With fitsSystemWindows set, the listener below decides which insets the content frame
        // applies.
        activity.findViewById(android.R.id.content).setFitsSystemWindows(true);
        activity.findViewById(android.R.id.content).setOnApplyWindowInsetsListener(
                new View.OnApplyWindowInsetsListener() {

                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        // Passing only the bottom inset keeps content under the status bar while
                        // still reserving space at the bottom edge.
                        view.onApplyWindowInsets(windowInsets.replaceSystemWindowInsets(
                                0,
                                0,
                                0,
                                windowInsets.getSystemWindowInsetBottom()));
                        return windowInsets.replaceSystemWindowInsets(
                                0,
                                0,
                                0,
                                windowInsets.getSystemWindowInsetBottom());
                    }
                });
    }

    private static void applyTopOffset(final View customTopView, final View decorContentParent, final int paddingTop) {
        if (customTopView == null) {
            return;
        }
        // When the view sits inside another container, that container gets top padding. When its
        // parent is the content frame itself, or not a ViewGroup, the view's own top margin is set
        // instead.
        if (customTopView.getParent() instanceof ViewGroup && !customTopView.getParent().equals(decorContentParent)) { //如果父View不是content
            ViewGroup parent = (ViewGroup) customTopView.getParent();
            parent.setPadding(0, paddingTop, 0, 0);
        } else {
            // The cast requires the view's layout params to support margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) customTopView.getLayoutParams();
            params.topMargin = paddingTop;
            customTopView.setLayoutParams(params);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(final Activity activity, final int statusBarColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        FrameLayout contentParent = decor.findViewById(android.R.id.content);
        View statusBarView = contentParent.findViewById(R.id.common_status_bar_shade);
        // Recolors only a shade created by setTransparentStatusBar with showStatusBarView true;
        // otherwise nothing happens.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    /**
     * 设置Activity是否为浅色主题
     */
    public static void setLightStatusBar(final Activity activity, boolean isLightTheme) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final int vis = decorView.getSystemUiVisibility();
        if (isLightTheme) {
            // & binds tighter than |, so this clears LAYOUT_STABLE and then adds LIGHT_STATUS_BAR,
            // giving dark icons.
            decorView.setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // The reverse: adds LAYOUT_STABLE and removes LIGHT_STATUS_BAR, giving light icons.
            decorView.setSystemUiVisibility((vis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
