/*
 * Holds a width and height set by the constructor plus two pivot coordinates, which stay 0f until
 * assigned directly.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2;

public class Dimension {
    public int width;
    public int height;
    public float pivotX;
    public float pivotY;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
