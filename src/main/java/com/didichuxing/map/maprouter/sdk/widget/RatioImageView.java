/*
 * An ImageView whose measured height is its width times a ratio once that ratio is nonzero; with
 * the default 0 it measures like a plain ImageView.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度按宽度的固定比例计算
 */
public class RatioImageView extends ImageView {

    private float ratio = 0f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does not request a new layout, so the ratio applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Example: width 300 and ratio 0.5 give an exact height of 150; the cast truncates fractions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = ratio != 0
                ? MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }
}
