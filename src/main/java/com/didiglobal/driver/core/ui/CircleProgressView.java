/*
 * Draws a ring split into allProgress equal arcs: the first currentProgress arcs use the highlight
 * color and the rest use the normal color. setAllProgress must receive a non-zero count before
 * anything is drawn. computeAngles recomputes the start angles on every onDraw, so style and
 * layout direction changes take effect on the next draw. Arcs run clockwise from twelve o'clock in
 * left-to-right layouts and counterclockwise in right-to-left ones.
 */
package com.didiglobal.driver.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.didiglobal.R;

public class CircleProgressView extends View {

    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#AAAAAA");
    private static final int DEFAULT_HIGHLIGHT_COLOR = Color.parseColor("#808080");
    private int normalColor;
    private int highlightColor;
    private float circleWidth;
    private int circleStyle;
    private Paint paint;

    private int allProgress;
    private int currentProgress;
    private int[] arcAngles;
    private RectF arcBounds;
    private int sweepAngle;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        normalColor = ta.getColor(R.styleable.CircleProgressView_normal_color, DEFAULT_NORMAL_COLOR);
        highlightColor = ta.getColor(R.styleable.CircleProgressView_highlight_color, DEFAULT_HIGHLIGHT_COLOR);
        // Defaults to 4 pixels when the attribute is absent.
        circleWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressView_circle_width, 4);
        circleStyle = ta.getInt(R.styleable.CircleProgressView_circle_style, 0);
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, including wrap_content, measures as 100 pixels on that
        // side.
        int width = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : 100;
        int height = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : 100;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (allProgress == 0 || arcAngles == null) {
            return;
        }
        paint.setStrokeWidth(circleWidth);
        int center = Math.min(getWidth(), getHeight()) / 2;
        // The radius is reduced by half the stroke width so the stroke stays inside the view. Both
        // axes use the same center, so on a non-square view the ring sits in the top-left square.
        int radius = (int) (center - circleWidth / 2);
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        arcBounds.set(center - radius, center - radius, center + radius, center + radius);
        computeAngles();
        paint.setColor(normalColor);
        drawArcs(canvas, currentProgress, arcAngles.length);
        paint.setColor(highlightColor);
        drawArcs(canvas, 0, currentProgress);
    }

    /**
     * The setters only store values and do not invalidate, so changes appear on the next draw.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    public void setCircleStyle(int style) {
        this.circleStyle = style;
    }

    /**
     * A count of 0 is ignored. Otherwise the angle array is reallocated and currentProgress is
     * lowered to fit.
     */
    public void setAllProgress(int progress) {
        if (progress == 0) {
            return;
        }
        this.allProgress = progress;
        arcAngles = new int[progress];
        if (currentProgress > progress) {
            currentProgress = progress;
        }
    }

    public void setCurrentProgress(int progress) {
        // Clamped to allProgress, so calling this before setAllProgress stores 0 for any positive
        // value.
        this.currentProgress = progress > allProgress ? allProgress : progress;
    }

    private void computeAngles() {
        // Uses integer division, so 7 segments give 51 degrees each and 3 degrees of the circle
        // stay unused. A non-zero style shrinks each arc by 8 degrees and shifts it by 4. With 4
        // segments the arcs then start at -86, 4, 94 and 184 and sweep 82 degrees, leaving
        // 8-degree gaps.
        int angle = 360 / allProgress;
        int offset = 0;
        if (circleStyle == 0) {
            sweepAngle = angle;
        } else {
            sweepAngle = angle - 8;
            offset = 4;
        }
        // In right-to-left layouts the start angles and the sweep are negated, which mirrors the
        // ring.
        int direction = getLayoutDirection() == LAYOUT_DIRECTION_LTR ? 1 : -1;
        sweepAngle = direction * sweepAngle;
        for (int i = 0; i < allProgress; i++) {
            arcAngles[i] = i * angle * direction - 90 + offset * direction;
        }
    }

    private void drawArcs(Canvas canvas, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            canvas.drawArc(arcBounds, arcAngles[i], sweepAngle, false, paint);
        }
    }
}
