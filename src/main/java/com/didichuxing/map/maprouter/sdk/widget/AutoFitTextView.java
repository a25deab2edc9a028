/*
 * A TextView that reads two values from the AutoFitText styleable: index 0 is stored in autoFit,
 * and index 1 is the maximum line count, defaulting to 1. Text is always ellipsized at the end.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didiglobal.R;

public class AutoFitTextView extends TextView {

    private boolean autoFit = false;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFitText);
        int maxLines = 1;
        if (typedArray != null) {
            // Attributes are read by position, so these indices depend on the order of the
            // styleable's entries.
            autoFit = typedArray.getBoolean(0, false);
            maxLines = typedArray.getInteger(1, 1);
            typedArray.recycle();
        }
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCheckMark(int checkMark) {
    }

    public interface DrawDownListener {
    }

    public void setDrawDownListener(DrawDownListener listener) {

    }
}
