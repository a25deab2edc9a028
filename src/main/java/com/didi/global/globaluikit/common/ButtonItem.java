package com.didi.global.globaluikit.common;

/**
 * A drawer button: its text and what a click on it does.
 */
public class ButtonItem {
    public String text;
    public AntiShakeClickListener listener;

    public ButtonItem(String text, AntiShakeClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
