package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when a finished reward card's icon starts to fade: where the icon stands in
 * the window, the animation frame, and the amounts it adds up.
 */
public class TimeInfo {
    /** The icon's x and y in the window. */
    public int[] pattern;
    public boolean visible;
    public int count;
    /** The card's total amount. */
    public float scale;
    /** The amount of this reward. */
    public float offset;
}
