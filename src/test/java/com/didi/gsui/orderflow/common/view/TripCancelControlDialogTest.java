/*
 * Drives a cancel-control push through the serving screen and checks both the dialog it raises and
 * the server call made when the driver keeps the trip. The test saves an order into
 * OrderSyncManager, mounts the serving fragment group on a fresh activity, hands the push JSON to
 * TripCancelControlHandler and idles the main looper so the dialog can appear. The @After method
 * undoes both the mounted fragment and the saved order, because the sync manager is a shared
 * singleton that the next test would otherwise see.
 */
package com.didi.gsui.orderflow.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.protobuf.TripCancelControlHandler;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cancel control push (165) on the serving screen: the driver is asked whether to cancel;
 * going on with the pick-up tells the server and closes the question.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCancelControlDialogTest {

    private FragmentActivity activity;
    private OrderServingFragmentGroup serving;

    @After
    public void noOrder() {
        activity.getSupportFragmentManager().beginTransaction().remove(serving).commitNow();
        // Saving null clears the singleton's current order, so later tests start with no served
        // order.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void thePushAsksTheDriverAndGoingOnConfirmsThePickUp() throws Exception {
        // The local server is built to answer with a success body, and try-with-resources stops it
        // even when an assertion fails.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\"}")) {
            NOrderInfo order = new NOrderInfo();
            order.mOrderId = "o1";
            order.mStatus = 4;
            // The order is saved before the serving group is committed, so it is already the
            // current order when the group starts; its id matches the push's oid.
            OrderSyncManager.getInstance().saveOrderAndSync(order, false);
            activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            serving = new OrderServingFragmentGroup();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, serving, "/main/orderServing").commitNow();

            new TripCancelControlHandler().handle("{\"oid\":\"o1\",\"force_cancel\":0,\"effective_seconds\":8,"
                    + "\"alert_msg\":\"The passenger asks to cancel\",\"cancel_button\":\"Cancel trip\","
                    + "\"no_cancel_button\":\"Keep picking up\",\"intervention_type\":\"3\"}");
            // Idling runs any work posted to the main looper by the handler, so getLatestDialog
            // can see the dialog afterwards.
            ShadowLooper.idleMainLooper();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof TripCancelControlDialog);
            assertTrue(dialog.isShowing());
            assertEquals("The passenger asks to cancel", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("Cancel trip", ((TextView) dialog.findViewById(R.id.dialog_left_button)).getText().toString());

            // The right button, whose label is not checked, is the keep-going choice: clicking it
            // must both dismiss the dialog and send the confirm request.
            dialog.findViewById(R.id.dialog_right_button).performClick();
            assertFalse(dialog.isShowing());
            LocalBffServer.Request sent = server.nextRequest();
            // Other requests may reach the server first, so they are skipped until one whose path
            // names the confirm endpoint appears or nextRequest returns null.
            while (sent != null && !sent.path.contains("dConfirmContinuePickUpPassenger")) {
                sent = server.nextRequest();
            }
            assertNotNull(sent);
            // The body itself is the assertion message, so a failure prints what was actually
            // sent.
            assertTrue(sent.body, sent.body.contains("o1"));
        }
    }
}
