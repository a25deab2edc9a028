/*
 * Callback that reports a layout's horizontal offset as a float.
 */
package com.didiglobal.homepage.widget.cardview.widget;

public interface ChildOffsetChangeListener {
    void onLayoutOffsetChanged(float offsetX);

}
