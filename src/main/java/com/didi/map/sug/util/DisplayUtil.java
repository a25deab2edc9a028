/*
 * Converts dimension resources and dp values to pixels for the current screen, and hides the soft
 * keyboard. initScale compares the screen with a 1080x1800 reference (1800x1080 in landscape) and
 * stores the factors in static fields shared by every caller. getScaledDimension refreshes those
 * fields before using them.
 */
package com.didi.map.sug.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtil {

    /**
     * These stay 0 until initScale first sees a non-zero screen size, and a zero-size reading
     * keeps the previous values.
     */
    public static float scaleW, scaleH, scale;

    public static float getScaledDimension(Context context, int resId) {
        initScale(context);
        return scaleDimension(context, resId, scale);
    }

    public static float scaleDimension(Context context, int resId, float scale) {
        return getRawDimension(context, resId) * scale;
    }

    public static float getRawDimension(Context context, int resId) {
        initScale(context);
        return context.getResources().getDimension(resId);
    }

    public static void initScale(Context context) {
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        int srcWidth = screenWidth > screenHeight ? 1800 : 1080;
        int srcHeight = screenWidth > screenHeight ? 1080 : 1800;
        scaleW = screenWidth / (float)srcWidth;
        scaleH = screenHeight / (float)srcHeight;
        // A 1200x1920 portrait screen gives a ratio of 1.6, so scale = scaleH = 1920/1800 ≈ 1.067.
        // A 1080x2340 screen gives 2.17, so scale = scaleW = 1.0. Landscape ratios are always
        // below 1, so landscape always uses scaleH.
        float screenRatio = screenHeight / (float)screenWidth;
        // 高宽比达到 1800:1080 时按宽度缩放，否则按高度缩放
        scale = screenRatio < 1.6666666F ? scaleH : scaleW;
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
