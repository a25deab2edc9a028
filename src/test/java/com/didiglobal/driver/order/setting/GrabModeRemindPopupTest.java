package com.didiglobal.driver.order.setting;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.ui.popup.GlobalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reminder that the grab mode was switched shows over the screen in front, closable only by its button. */
@RunWith(RobolectricTestRunner.class)
public class GrabModeRemindPopupTest {

    public static class Host extends RawActivity {
    }

    @Test
    public void showsOverTheFrontScreenUntilItsButton() {
        Robolectric.buildActivity(Host.class).setup();
        GrabModeRemindPopup.showGrabModeRemind();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GlobalDialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
