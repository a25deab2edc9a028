/*
 * Reads screen metrics from the application's resources and offers size, unit-conversion and
 * layout-size helpers. The static block runs computeScale, updateDensity and updateRotation once
 * when the class loads, so the application instance must already exist by then. The scale, density
 * and rotation fields change only when those methods are called again. The conversions read the
 * current display metrics on each call rather than the stored density, and the status bar height
 * is cached after the first nonzero lookup.
 */
package com.garvidor.didi.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didichuxing.driver.sdk.DriverApplication;

public final class ScreenUtils {
    @SuppressWarnings("unused")
    private static final String TAG = ScreenUtils.class.getSimpleName();

    // 当前屏幕方向
    private static int rotation;
    private static float density = 1.0f;
    private static int statusBarHeight;
    private static float screenScale; // 屏幕基准
    private static float widthScale;  // 屏幕宽度基准
    private static float heightScale;

    static {
        ScreenUtils.computeScale();
        ScreenUtils.updateDensity();
        ScreenUtils.updateRotation();
    }

    /**
     * Layout params come from the view itself; only when it has none, from the parent. Such a
     * view must have a View parent. The params are then set on the view.
     */
    public static boolean setHeight(final View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = ((View) view.getParent()).getLayoutParams();
        }
        if (layoutParams == null) {
            return false;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Uses the same lookup and parent fallback as setHeight but writes the width. False means
     * neither the view nor its parent had layout params.
     */
    public static boolean setWidth(final View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = ((View) view.getParent()).getLayoutParams();
        }
        if (layoutParams == null) {
            return false;
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * A null metrics object yields 0, which computeScale treats as an unknown size and skips.
     */
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = DriverApplication.getInstance().getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = DriverApplication.getInstance().getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.heightPixels;
    }

    public static String getScreenSize() {
        // Formats the size as width*height in pixels, for example "1080*2340", or "0*0" when
        // metrics are missing.
        return getScreenWidth() + "*" + getScreenHeight();
    }

    public static void updateDensity() {
        final DisplayMetrics displayMetrics = DriverApplication.getInstance().getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }
        ScreenUtils.density = displayMetrics.density;
    }

    public static void computeScale() {
        final int screenWidth =getScreenWidth();
        final int screenHeight = getScreenHeight();

        // Returns early when either size is unknown, which also avoids dividing by zero. The scale
        // fields then keep their previous values, which are 0 on the run from the static block.
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }


        // width = 1080px,height = 1800px
        final int designWidth = screenWidth > screenHeight ? 1080 : 1800;
        final int designHeight = screenWidth > screenHeight ? 1800 : 1080;

        // The 1800 and 1080 design lengths are paired so that the screen's longer side is divided
        // by 1800 and its shorter side by 1080 in either orientation. Portrait 1080x2340 gives
        // widthScale = 1080/1080 = 1.0 and heightScale = 2340/1800 = 1.3. Landscape 2340x1080
        // gives widthScale = 2340/1800 = 1.3 and heightScale = 1080/1080 = 1.0.
        ScreenUtils.widthScale = (float) screenWidth / (float) designHeight;
        ScreenUtils.heightScale = (float) screenHeight / (float) designWidth;

        // Screens taller than the 1800:1080 (5:3) proportion use widthScale and all others use
        // heightScale. The portrait example has a ratio of 2.17 and takes 1.0. Any landscape
        // screen has a ratio below 1 and takes heightScale, which is also 1.0 in the example.
        float ratio = (float) screenHeight / (float) screenWidth;
        if (ratio >= 1800.0f / 1080.0f) {
            ScreenUtils.screenScale = widthScale;
        } else {
            ScreenUtils.screenScale = heightScale;
        }
    }

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dpValue * DriverApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float pVal) {
        // Truncates instead of rounding: 28px at density 2.75 is 10.18, giving 10.
        return (int) (pVal / DriverApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    public static int spToPx(float spValue) {
        // Uses scaledDensity, which includes the user's font size setting, so text sizes follow
        // that preference.
        return (int) (spValue * DriverApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight() {
        // Zero doubles as "not yet found", so a failed lookup is retried on every call until a
        // nonzero height is obtained.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            final Resources resources = DriverApplication.getInstance().getApplicationContext().getResources();
            final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // If the identifier is missing, getIdentifier gives 0 and getDimensionPixelSize
            // throws; the catch absorbs this and the cached value stays 0.
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        // Tries the application resources first. The given context is used only when the height is
        // still 0, and there a missing identifier keeps the height at 0 without throwing.
        getStatusBarHeight();
        try {
            if (statusBarHeight == 0) {
                final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return statusBarHeight;
    }

    public static void updateRotation() {
        final WindowManager wm = (WindowManager) DriverApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        // Stores the default display's rotation constant; this needs the window service from the
        // application instance.
        rotation = wm.getDefaultDisplay().getRotation();
    }

    private ScreenUtils() {
    }
}
