/*
 * Builds the Hummer circle progress with only a context. It fills it to 5 of 5, then lowers the
 * total to 3 so the current value exceeds it. The test passes only if laying out and drawing the
 * view on a 100 by 100 bitmap finishes without throwing.
 */
package com.didiglobal.driver.core.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.didi.hummer.context.HummerContext;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerCircleProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The circle progress that a Hummer page puts on the screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleProgressViewTest {

    @Test
    public void aPageThatShortensTheCircleAfterFillingItStillDraws() {
        DHummerCircleProgress progress = new DHummerCircleProgress(new HummerContext(RuntimeEnvironment.getApplication()), null, null);
        progress.setAllProgress(5);
        progress.setCurrentProgress(5);
        progress.setAllProgress(3);

        CircleProgressView view = progress.getView();
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
