/*
 * List view that tracks whether it is between a measure pass and the layout pass that follows, so
 * other code can check that state through isMeasuring.
 */
package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@Deprecated
public class DidiListView extends ListView {

    // true between onMeasure and the following onLayout
    private boolean measuring = false;

    public DidiListView(Context context) {
        super(context);
    }

    public DidiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DidiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before calling super, so code that runs during the measure pass already sees true.
        // Repeated measures keep it true until the next layout clears it.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isMeasuring() {
        return measuring;
    }
}
