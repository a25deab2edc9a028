/*
 * Checks that updateGravity with TOP and END marks a GlobalTipsView dirty right after the view has
 * been measured, laid out and drawn at exactly 300 by 100 px.
 */
package com.didiglobal.ui.tips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTipsViewTest {

    @Test
    public void newAlignmentOnTheSameSideRedrawsTheArrow() {
        GlobalTipsView view = new GlobalTipsView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        // Drawing into a throwaway bitmap clears the dirty state, so the isDirty check that
        // follows sees only what updateGravity caused.
        view.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(view.isDirty());

        view.updateGravity(Gravity.TOP, GravityCompat.END);
        assertTrue(view.isDirty());
    }
}
