/*
 * Stand-in for the Google Navigation SDK's styling options, which no registry serves: the
 * navigation header's colours by day and night.
 */
package com.google.android.libraries.navigation;

public final class StylingOptions {
    private Integer primaryDay;
    private Integer secondaryDay;
    private Integer primaryNight;
    private Integer secondaryNight;

    public StylingOptions primaryDayModeThemeColor(int color) {
        primaryDay = color;
        return this;
    }

    public StylingOptions secondaryDayModeThemeColor(int color) {
        secondaryDay = color;
        return this;
    }

    public StylingOptions primaryNightModeThemeColor(int color) {
        primaryNight = color;
        return this;
    }

    public StylingOptions secondaryNightModeThemeColor(int color) {
        secondaryNight = color;
        return this;
    }
}
