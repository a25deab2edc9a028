/*
 * Shared ARGB line colors; TRANSLUCENT_WHITE matches the default that DefaultLineComponent applies
 * when params carry color 0.
 */
package com.didi.map.global.component.line.component;

import android.graphics.Color;

/**
 * Line Colors
 */
public interface LineColors {

    int DEFAULT_BORDER_COLOR = Color.parseColor("#262B2E");

    int HIGHLIGHT_COLOR = Color.parseColor("#33BBFF");

    /**
     * 半透明的白色
     */
    int TRANSLUCENT_WHITE = Color.parseColor("#66ffffff");

    int SHADOW_COLOR = Color.parseColor("#1A294766");

}
