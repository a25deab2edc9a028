/*
 * A FrameLayout that caps its measured height at maxHeight when that value is positive; width is
 * measured exactly as the parent asks.
 */
package com.didiglobal.driver.component.stayingarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxFrameLayout extends FrameLayout {

    /**
     * -1, or any value up to 0, means no cap. setMaxHeight does not request a new layout, so a new
     * value applies from the next measure pass.
     */
    private int maxHeight = -1;

    public MaxFrameLayout(Context context) {
        super(context);
    }

    public MaxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Each mode keeps its meaning with the cap applied: with cap 500, AT_MOST 900 becomes
            // AT_MOST 500 and UNSPECIFIED becomes AT_MOST 500. EXACTLY 800 becomes EXACTLY 500,
            // while EXACTLY 300 stays 300.
            if (mode == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), MeasureSpec.AT_MOST);
            } else if (mode == MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else if (mode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
