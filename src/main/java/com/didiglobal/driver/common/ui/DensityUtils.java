/*
 * Converts dp to pixels by multiplying by the display density and rounding. Every alias overload
 * ends in the float dpToPx.
 */
package com.didiglobal.driver.common.ui;

import android.content.Context;

/**
 * Converts dp to pixels at the screen's density, rounded to the nearest pixel. The app calls the
 * same conversion under several names.
 */
public final class DensityUtils {

    private DensityUtils() {}

    public static int dpToPx(Context context, float dp) {
        // Math.round on a float rounds to the nearest int, with halves going up: 10 dp at density
        // 2.625 is 26.25, so 26 px; 1.5 dp at density 1.0 gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The cast picks the float overload; without it this int overload would call itself forever.
     */
    public static int dpToPx(Context context, int dp) { return dpToPx(context, (float) dp); }
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dp2px(Context context, int dp) { return dpToPx(context, (float) dp); }
    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dip2px(Context context, int dp) { return dpToPx(context, (float) dp); }
    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }
    public static int dipToPx(Context context, int dp) { return dpToPx(context, (float) dp); }
    public static int dp(Context context, float dp) { return dpToPx(context, dp); }
    public static int dp(Context context, int dp) { return dpToPx(context, (float) dp); }
    public static int toPx(Context context, float dp) { return dpToPx(context, dp); }
    public static int toPx(Context context, int dp) { return dpToPx(context, (float) dp); }
    /**
     * The double is narrowed to float before the multiply, so any precision beyond a float is
     * lost.
     */
    public static int toPx(Context context, double dp) { return dpToPx(context, (float) dp); }
}
