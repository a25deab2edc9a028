/*
 * Stand-in for the Google Navigation SDK's map, which no registry serves: a renderer that is not
 * rebuilt. It keeps its padding and traffic layer switch and draws nothing.
 */
package com.google.android.libraries.navigation;

public final class NavigationMap {
    private final int[] padding = new int[4];
    private boolean trafficEnabled;

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }
}
