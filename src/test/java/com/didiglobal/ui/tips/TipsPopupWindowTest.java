/*
 * Checks that one TipsPopupWindow measures again on each show: after it is shown with the text Go
 * and dismissed, the same instance shown with a long sentence must be wider. The anchor is made
 * the activity's content view, so it is attached to a window before showBelowStart.
 */
package com.didiglobal.ui.tips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsPopupWindowTest {

    @Test
    public void showingAgainWithLongerTextWidensThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        TipsPopupWindow tips = new TipsPopupWindow(activity);
        tips.setText("Go");
        tips.showBelowStart(anchor, 0, 0);
        // Draining the main looper lets the popup finish showing and laying out before getWidth is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int shortWidth = tips.getWidth();
        tips.dismiss();

        tips.setText("Go online to get trip requests near you, and keep the app open while you drive so that"
                + " new requests reach you");
        tips.showBelowStart(anchor, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tips.isShowing());
        assertTrue(tips.getWidth() > shortWidth);
    }
}
