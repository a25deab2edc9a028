package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose body slides out below its first child (the handle) and back. expand shows the
 * body, collapse hides it; the slide listener hears each change with the new state.
 */
public class SlidingLayout extends LinearLayout {

    public boolean expanded;
    private SlideListener slideListener;

    public SlidingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBodyVisible(expanded);
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        setBodyVisible(expand);
        if (slideListener != null) {
            slideListener.onSlide(expand);
        }
    }

    private void setBodyVisible(boolean visible) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface SlideListener {
        void onSlide(boolean expanded);
    }
}
