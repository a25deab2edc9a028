/*
 * Draws three dots centred horizontally as a looping progress animation, with one dot enlarged per
 * frame. init reads the paint colour and all sizes from resources. onDraw paints the current
 * phase, advances phase through 0, 1 and 2, and posts invalidateTask, so each draw schedules the
 * next redraw 300 ms later for as long as the view keeps being drawn.
 */
package com.didi.gsui.orderflow.rating.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didiglobal.driver.au.R;

public class RatingProgressView extends View {

    private Paint paint;

    private int normalRadius;
    private int activeRadius;
    private int itemMargin;
    private int itemPadding;
    /**
     * Index of the enlarged dot: 0 is left, 1 is middle and 2 is right.
     */
    private int phase = 0;



    public RatingProgressView(Context context) {
        super(context);
        init(context);
    }

    public RatingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.one_rating_progress_circle));
        paint.setAntiAlias(true);

        activeRadius = context.getResources().getDimensionPixelSize(R.dimen.one_rating_progress_item_radius_active);
        normalRadius = context.getResources().getDimensionPixelSize(R.dimen.one_rating_progress_item_radius_normal);
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.one_rating_progress_item_margin);
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.one_rating_progress_item_padding);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot centres sit at half the width and at one margin plus an active diameter to either
        // side, and all dots use itemPadding as their vertical centre. Example: width 200, margin
        // 10 and active radius 6 give centres at x 78, 100 and 122.
        int halfWidth = getMeasuredWidth() / 2;
        if (phase == 0) {
            canvas.drawCircle(halfWidth - itemMargin - activeRadius * 2, itemPadding, activeRadius, paint);
            canvas.drawCircle(halfWidth, itemPadding, normalRadius, paint);
            canvas.drawCircle(halfWidth + itemMargin + activeRadius * 2, itemPadding, normalRadius, paint);

        } else if (phase == 1) {
            canvas.drawCircle(halfWidth - itemMargin - activeRadius * 2, itemPadding, normalRadius, paint);
            canvas.drawCircle(halfWidth, itemPadding, activeRadius, paint);
            canvas.drawCircle(halfWidth + itemMargin + activeRadius * 2, itemPadding, normalRadius, paint);

        } else if (phase == 2) {
            canvas.drawCircle(halfWidth - itemMargin - activeRadius * 2, itemPadding, normalRadius, paint);
            canvas.drawCircle(halfWidth, itemPadding, normalRadius, paint);
            canvas.drawCircle(halfWidth + itemMargin + activeRadius * 2, itemPadding, activeRadius, paint);
        }

        // Example: phase 2 wraps to 0, so the large dot moves left, middle, right and back to
        // left.
        phase = (phase + 1) % 3;
        // Posting the task instead of invalidating right away paces the animation at one step per
        // 300 ms.
        postDelayed(invalidateTask, 300);
    }




    /**
     * Only requests a redraw, and that redraw runs onDraw and so the next phase step.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };


}
