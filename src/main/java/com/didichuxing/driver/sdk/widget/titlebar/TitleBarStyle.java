package com.didichuxing.driver.sdk.widget.titlebar;

/**
 * The shown implementations handle styles 0 and 1, and other values leave them unchanged.
 */
public interface TitleBarStyle {
    /**
     * Set TitleBar Style
     */
    void setStyle(int style);
}
