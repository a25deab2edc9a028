/*
 * A FrameLayout that fills the LightNavView contract without behavior: every callback and setter
 * does nothing, getNavCard returns null, and the state queries answer fixed values. It fits where
 * a LightNavView is required but no navigation card is shown.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleLightNavView extends FrameLayout implements LightNavView {
    public SimpleLightNavView(Context context) {
        super(context);
    }

    public SimpleLightNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLightNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onDoubleTap() {

    }

    /**
     * Callers have to cope with a null card.
     */
    @Override
    public View getNavCard() {
        return null;
    }

    @Override
    public void show() {

    }

    @Override
    public void setEtaText(String s) {

    }

    @Override
    public void setDestination(String des) {

    }

    @Override
    public void setNavBtnClickListener(OnClickListener onClickListener) {

    }

    @Override
    public void setNavCardStyle(boolean isDarkStyle) {

    }

    /**
     * All three state queries answer true whatever happens, so this view reads as visible,
     * navigating and paused at once.
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isNavigating() {
        return true;
    }

    @Override
    public boolean isPaused() {
        return true;
    }
}
