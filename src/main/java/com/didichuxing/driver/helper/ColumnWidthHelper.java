/*
 * Computes a per-column width in dp from the current screen width, so that the requested number of
 * columns, plus edge padding and the gaps between columns, fit across the screen.
 */
package com.didichuxing.driver.helper;

import com.garvidor.didi.util.ScreenUtils;

/**
 * 标签或列的宽度辅助类
 */
public class ColumnWidthHelper {

    private static final int SCREEN_PADDING = 32;
    private static final int SPAN = 10;

    /**
     * 获得自适应宽度，最小宽度不会小于60dp， 最大宽度不会超过500dp
     * @param columnCount column count
     */
    public static int columnWidth(int columnCount) {
        // 屏幕宽度dp
        int screenWidth = ScreenUtils.pxToDp(ScreenUtils.getScreenWidth());
        // 可用左右空间
        int width = screenWidth - (SCREEN_PADDING + SPAN * (columnCount - 1));
        // columnCount must be at least 1, because zero makes this integer division throw
        // ArithmeticException.
        int colWidth = width / columnCount;

        // For example, a 360 dp screen with 4 columns gives (360 - 62) / 4 = 74, which is below
        // 120, so the width becomes (360 - 76) / 3 = 94.
        if (columnCount > 3 && colWidth < 120) {
            colWidth = (screenWidth - 76) / 3;
        }

        // 最小60，最大500
        return Math.min(500, Math.max(60, colWidth));
    }
}
