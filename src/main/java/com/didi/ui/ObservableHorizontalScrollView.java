/*
 * Horizontal scroll view that passes each scroll-position change on to one optional listener,
 * after the platform has handled the change.
 */
package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * Null until a listener is set. While null, scroll changes are not reported.
     */
    ScrollViewListener listener = null;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any previous listener. Passing null stops notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ScrollViewListener listener = this.listener;
        if (listener != null) {
            listener.onSrolled(this, l, t, oldl, oldt);
        }
    }
}
