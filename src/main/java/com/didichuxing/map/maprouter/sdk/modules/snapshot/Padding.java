/*
 * Value object for the four map insets in int units, with equality on every side, a matching hash
 * and a readable string.
 */
package com.didichuxing.map.maprouter.sdk.modules.snapshot;

/**
 * 地图内边距
 */

public final class Padding {
    public int left = 0;
    public int right = 0;
    public int top = 0;
    public int bottom = 0;

    public Padding() {
        left = 0;
        right = 0;
        top = 0;
        bottom = 0;
    }

    public Padding(int l, int r, int t, int b) {
        left = l;
        right = r;
        top = t;
        bottom = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Padding)) {
            return false;
        }
        Padding padding = (Padding) obj;
        // All four sides are compared; because the class is final, the instanceof check keeps
        // equality symmetric.
        return left == padding.left && right == padding.right && top == padding.top && bottom == padding.bottom;
    }

    @Override
    public int hashCode() {
        // The hash folds in left, right, top, then bottom with multiplier 31, so Padding(1,2,3,4)
        // goes 1, 33, 1026 and finally 31810.
        int result = left;
        result = 31 * result + right;
        result = 31 * result + top;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return String.format("left:%s right:%s top:%s bottom:%s", left, right, top, bottom);
    }
}
