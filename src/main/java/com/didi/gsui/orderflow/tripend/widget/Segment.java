/*
 * Vertical layout holding a title text inflated from a segment layout. Title text and colour come
 * from styleable attributes when the view is inflated from XML, or later from setTitle and
 * setTitleColor. In the layout editor nothing is inflated.
 */
package com.didi.gsui.orderflow.tripend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didiglobal.driver.au.R;

public class Segment extends LinearLayout {
    private TextView titleView;

    public Segment(Context context) {
        super(context, null);
        initView(context, null);
    }

    public Segment(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public Segment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Skipping inflation in edit mode leaves titleView null, which is why both setters check
        // for it.
        if (isInEditMode()) {
            return;
        }

        setOrientation(VERTICAL);
        View titleRoot = inflate(context, R.layout.view_common_segment, this);
        titleView = (TextView) titleRoot.findViewById(R.id.segment_text);

        if (attrs != null) {
            // Index 0 is read as the title and index 1 as the colour, which defaults to a resource
            // colour when unset; the array is recycled before the setters run.
            TypedArray arr = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.Segment);
            String title = arr.getString(0);
            int titleColor = arr.getColor(1, ContextCompat.getColor(context, R.color.trip_end_header_segment_txt));
            arr.recycle();
            setTitle(title);
            setTitleColor(titleColor);
        }

    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
