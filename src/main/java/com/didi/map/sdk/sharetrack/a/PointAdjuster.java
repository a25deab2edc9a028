/*
 * Declares an integer offset computation and a hook for size changes.
 */
package com.didi.map.sdk.sharetrack.a;

/**
 * 偏移计算
 */
public interface PointAdjuster {

    int computeOffset(int direction, int gap);

    void onSizeChanged(int width, int height);
}
