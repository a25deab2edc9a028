/*
 * Plain holder that the presenter fills with the slide bar's text, state, colours and animation
 * files.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.model;

public class BottomBarModel {
    public String text;
    public boolean enabled;
    public int backgroundRes;
    public int textColor;
    public String arrowAnimation;
    public String loadingAnimation;
}
