/*
 * Colour helpers: one replaces the alpha byte of a packed ARGB int, the other parses a colour
 * string into a nullable Integer.
 */
package com.didiglobal.driver.core.support.util;

import android.graphics.Color;

import com.didiglobal.driver.util.TextUtil;

import java.math.BigDecimal;

public final class ColorUtil {

    public static final ColorUtil INSTANCE = new ColorUtil();

    private ColorUtil() {}

    public final int withAlpha(int color, double alphaPercent) {
        String alphaPercentStr = String.valueOf(alphaPercent);
        float newAlpha = new BigDecimal(alphaPercentStr).floatValue();
        // alphaPercent is a fraction, not a percentage: 0.5 gives 0.5 × 255 = 127.5, which rounds
        // to 128 (0x80), so 0xFF112233 becomes 0x80112233.
        return (color & 0x00FFFFFF) | (Math.round(newAlpha * 0xFF) << 0x18);
    }

    public static final Integer parseColor(String color) {
        if (TextUtil.isBlank(color)) return null;
        Integer i;
        try {
            // Blank input, and any string Color.parseColor rejects, both give null, so callers
            // must check before unboxing.
            i = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            i = (Integer) null;
        }
        return i;
    }
}
