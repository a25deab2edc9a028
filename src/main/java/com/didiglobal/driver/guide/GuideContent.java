package com.didiglobal.driver.guide;

import android.view.View;

/**
 * A guide panel with a next button: a click on the guide's panel goes to that button's listener.
 * Its margins are the panel's offsets from the highlighted target.
 */
public interface GuideContent extends GuideComponent {

    void setOffset(int offsetX, int offsetY);

    void setOnNextClickListener(View.OnClickListener listener);

    @Override
    default void setOnClickListener(View.OnClickListener listener) {
        setOnNextClickListener(listener);
    }

    @Override
    default void setProgress(int step, int stepCount) {
    }

    /** The panel's width in dp; 0 lets it fill the guide. */
    default int getWidthDp() {
        return 0;
    }

    default int getMarginX() {
        return 0;
    }

    default int getMarginY() {
        return 0;
    }

    @Override
    default int getOffsetX() {
        return getMarginX();
    }

    @Override
    default int getOffsetY() {
        return getMarginY();
    }
}
