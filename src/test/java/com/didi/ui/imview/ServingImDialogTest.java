/*
 * Checks the message popup that ServingImDialog shows for the order in service, gated by its
 * static enabled flag. Each test saves a serving order through OrderSyncManager, builds a
 * FragmentActivity host, and passes an IMMessage and that order to show. It then reads the popup
 * back through ShadowDialog. The flag and the saved order are process-wide state, so tearDown
 * resets both and the result of one test does not depend on the one before it.
 */
package com.didi.ui.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.module.entity.IMMessage;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The serving order's message popup: a passenger's message for the order in service. */
@RunWith(RobolectricTestRunner.class)
public class ServingImDialogTest {

    @After
    public void tearDown() {
        // The flag is static, so a test that turns it on would carry it into the next test without
        // this reset.
        ServingImDialog.enabled = false;
        // Saving null with the same call that servingOrder uses leaves no current order for the
        // next test.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    /**
     * Saves order "o-7" with status 1 as the manager's current order, and returns it so the same
     * object reaches show.
     */
    private static NOrderInfo servingOrder() {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-7";
        order.mStatus = 1;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        return order;
    }

    @Test
    public void aPassengerTextShowsUntilTheDriverClosesIt() {
        NOrderInfo order = servingOrder();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServingImDialog.enabled = true;

        new ServingImDialog(activity).show(new IMMessage(65536, "I'm at the gate", 0), order);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("I'm at the gate", ((TextView) shown.findViewById(R.id.text_message_to_be_send)).getText().toString());
        // A plain text message leaves the voice layout gone and fills only the text view.
        assertEquals(View.GONE, shown.findViewById(R.id.voice_message_layout).getVisibility());

        shown.findViewById(R.id.close_btn).performClick();
        // The close click's dismissal is checked only after the main looper has run its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void nothingShowsWhileThePopupIsSwitchedOff() {
        NOrderInfo order = servingOrder();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The flag is still false here, its default and what tearDown restores.
        new ServingImDialog(activity).show(new IMMessage(65536, "Hello", 0), order);
        // With the flag off, show builds no dialog at all, so ShadowDialog has no latest dialog
        // rather than a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
