/*
 * A single static slot that can hold one drawer popup instance.
 */
package com.didi.global.globaluikit.drawer;

public class DrawerHolder {
    public static BasePopup drawer;
}
