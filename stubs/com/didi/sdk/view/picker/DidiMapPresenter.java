/*
 * Stand-in for the common UI library's picker item (com.didi.sdk.view.picker, not served): one
 * text of a picker's wheel.
 */
package com.didi.sdk.view.picker;

public class DidiMapPresenter {
    private final String text;

    public DidiMapPresenter(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The wheel shows the text. */
    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
