/*
 * Public fields with no constructor, so they start at 0, 0f, false and null until set.
 */
package com.didiglobal.driver.base.holder;

public class SizeStyleHolder {

    public int count;

    public float scale;

    public float offset;

    public boolean visible;

    public int[] pattern;
}
