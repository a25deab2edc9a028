/*
 * Draws a colored rounded rectangle behind a single-line, auto-sized label and pulls that
 * rectangle in from its start edge as a slide progresses. updateProgress stores an offset. onDraw
 * uses that offset to inset the rectangle, and the same offset fades the label. onMeasure supplies
 * the smaller side and the corner radius used when drawing. In RTL layouts the edge that moves in
 * is the right one.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.view.slide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

public class MorphingLayout extends LinearLayout {

    final static String TAG = MorphingLayout.class.getSimpleName();
    private Paint paint;
    private int gap;
    private int defaultColor = Color.parseColor("#00B99A");
    private int backgroundColor = defaultColor;
    private RectF rect;
    private float radius;
    /**
     * Smaller measured side. onDraw never lets the drawn rectangle become narrower or shorter than
     * this.
     */
    private int size = 20;
    private GlobalTextView textView;
    /**
     * Current slide offset in pixels, set by updateProgress. An offset of 0 draws the full
     * rectangle.
     */
    private float padding;

    public MorphingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Without this, a LinearLayout skips onDraw and the rectangle would never be painted.
        setWillNotDraw(false);
        initTextView();

    }

    private void initTextView() {
        textView = new GlobalTextView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(28f));
        lp.setMarginStart(ScreenUtils.dpToPx(100f));
        lp.setMarginEnd(ScreenUtils.dpToPx(50f));

        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setFontStyle(32);
        textView.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The label auto-sizes between 14sp and 18sp in 1sp steps, so long labels fit on one line
        // inside the start and end margins.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 14, 18, 1, TypedValue.COMPLEX_UNIT_SP);
        addView(textView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        gap = Math.max(w, h) - Math.min(w, h);
        // The rectangle's minimum side is taken from the measured size on every measure pass.
        size = Math.min(h, w);
        radius = ScreenUtils.dpToPx(56f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect == null) {
            rect = new RectF();
        }
        int w = getWidth();
        int h = getHeight();
        float padding = this.padding;
        // The inset is clamped so the remaining width is at least size. For example, with w=300,
        // size=60 and padding=280, padding becomes 240 and the rectangle is 60px wide.
        if (w - padding < size) {
            padding = w - size;
        }
        float heightPadding = this.padding;
        // The top edge uses the same offset, clamped in the same way. When h equals size, any
        // positive offset clamps to 0, so the height never shrinks.
        if (h - heightPadding < size) {
            heightPadding = h - size;
        }
        // In RTL the right edge moves in; otherwise the left edge does.
        if (ResourceUtils.isRtl()) {
            rect.set(0, heightPadding, getWidth() - padding, getHeight());
        } else {
            rect.set(padding, heightPadding, getWidth(), getHeight());
        }
        paint.setColor(backgroundColor);
        canvas.clipRect(rect);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }


    /**
     * Also called with 0 by the owner's reset, which restores the full background and an opaque
     * label.
     */
    public void updateProgress(float padding) {
        this.padding = padding;
        // Alpha falls linearly with the offset: 0 gives 1, 127.5 gives 0.5 and 255 gives 0.
        textView.setAlpha(1 - padding / 255);
        invalidate();
        Log.d("lb", "255 - (int)padding=" + (255 - (int) padding));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }


    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setTextColor(ColorStateList colorStateList) {
        textView.setTextColor(colorStateList);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    @Override
    public void setBackgroundColor(int color) {
        // No invalidate happens here, so the new color appears on the next redraw, for example the
        // next updateProgress.
        backgroundColor = getContext().getResources().getColor(color);
    }

}
