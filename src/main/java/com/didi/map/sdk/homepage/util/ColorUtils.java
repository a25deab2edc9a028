/*
 * Color helpers over android.graphics.Color.parseColor: parse with fallbacks, and replace the
 * alpha channel from a 0 to 1 fraction.
 */
package com.didi.map.sdk.homepage.util;

import android.graphics.Color;

import java.math.BigDecimal;

public class ColorUtils {
    public static int toColorWithAlpha(String color, double alpha) {
        int c;
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable text becomes 0, so withAlpha(0, 0.5) yields 0x80000000, half-transparent
            // black.
            c = Color.TRANSPARENT;
        }
        return withAlpha(c, alpha);
    }

    // Replaces the alpha channel of color; alpha is given as a fraction (1.0 = opaque).
    public static int withAlpha(int color, double alpha) {
        int baseColor = color & 0xFFFFFF;
        // 0.5 gives 0.5f * 255 = 127.5, which rounds to 128 (0x80).
        int a = Math.round(new BigDecimal(String.valueOf(alpha)).floatValue() * 255);
        return (a << 24) + baseColor;
    }

    public static boolean isValidColor(String color) {
        try {
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int parseColorOrDefault(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            // Falls back to black without printing the exception.
            return Color.BLACK;
        }
    }
}
