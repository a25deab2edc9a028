/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): a node keeps its flex settings in Java, and YogaLayout lays its
 * children out by them.
 */
package com.facebook.yoga;

public class YogaNode {

    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public YogaWrap getWrap() {
        return wrap;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }
}
