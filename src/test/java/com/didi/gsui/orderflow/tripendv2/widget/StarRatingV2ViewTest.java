package com.didi.gsui.orderflow.tripendv2.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The trip end's star rating bar: a tapped star grows in from nothing. */
@RunWith(RobolectricTestRunner.class)
public class StarRatingV2ViewTest {

    @Test
    public void aTappedStarStartsFromNothing() {
        StarRatingV2View stars = new StarRatingV2View(RuntimeEnvironment.getApplication());
        stars.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        stars.layout(0, 0, 400, 100);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));

        // The stars are ovals. The tapped first star is still at scale 0, so only the five empty
        // slots are drawn.
        List<RectF> ovals = new ArrayList<>();
        stars.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                ovals.add(new RectF(oval));
            }
        });
        assertEquals(5, ovals.size());
    }
}
