/*
 * Saves an order in OrderSyncManager, creates a ServingControlManager, calls show and then dismiss
 * on it, and sends buyout serving control pushes as local broadcasts. The first test checks that
 * only a push whose order_id matches the saved order opens a BottomPopupWindow. The second clicks
 * the popup's button and reads the request LocalBffServer received, which must carry the first
 * push's intervention type. Each test releases the manager in finally, and tearDown clears the
 * saved order so the shared manager starts empty.
 */
package com.didi.gsui.main.singlemap.orderserving.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.ui.popup.BottomPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The serving control push: its popup comes up only for the order in service, in its status. */
@RunWith(RobolectricTestRunner.class)
public class ServingControlManagerTest {

    @After
    public void tearDown() {
        // Saving null clears the order that the tests put into the shared OrderSyncManager.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    private static void push(String oid) {
        push(oid, "");
    }

    /**
     * fields is spliced in just before the dialog key, so it must be empty or end with a comma,
     * e.g. "\"intervention_type\":\"detour\"," keeps the object valid.
     */
    private static void push(String oid, String fields) {
        Intent intent = new Intent("action_receive_buyout_serving_control_push");
        intent.putExtra("params_buyout_serving_control_push", "{\"order_id\":\"" + oid + "\",\"order_status\":4," + fields
                + "\"dialog\":{\"title\":\"Keep to the route\",\"content\":\"The trip left its route\","
                + "\"button_list\":[{\"content\":\"OK\",\"action\":\"CALL_BACK\"}]}}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // The receiver runs on the main looper; idling here lets each push be handled before the
        // caller inspects dialogs.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the clickable view that holds the text, or one of its parents. */
    private static boolean click(View view, String text) {
        // On a text match, climbs from the text view through its parents and clicks the first view
        // with a click listener, since the listener may sit on a container rather than on the text
        // itself.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Otherwise searches the children depth first and stops at the first successful click.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Also false when the text matched but no view up the chain had a listener.
        return false;
    }

    @Test
    public void aControlPushForTheOrderInServiceShowsItsPopup() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-1";
        order.mStatus = 4;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        ServingControlManager manager = new ServingControlManager();
        // show then dismiss leaves no popup open, yet the assertions below rely on the manager
        // still handling pushes until release.
        manager.show(host);
        manager.dismiss();
        try {
            push("o-2");
            // The push for o-2 does not match the saved order o-1, so no dialog is created.
            assertNull(ShadowDialog.getLatestDialog());

            push("o-1");
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown instanceof BottomPopupWindow);
            // This push matches the saved order's id, and both pushes carry order_status 4, the
            // saved order's status.
            assertTrue(shown.isShowing());
        } finally {
            manager.release();
        }
    }

    @Test
    public void aPushForAnotherOrderLeavesTheOpenPopupAnsweringForItsOwn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-1";
        order.mStatus = 4;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        ServingControlManager manager = new ServingControlManager();
        manager.show(host);
        manager.dismiss();
        // The popup button's request needs a server to reach; this one answers every call with
        // errno 0.
        LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\"}");
        try {
            push("o-1", "\"intervention_type\":\"detour\",");
            Dialog shown = ShadowDialog.getLatestDialog();
            // The second push names another order, while the popup already open for o-1 must stay
            // bound to its own push.
            push("o-2", "\"intervention_type\":\"speeding\",");

            // Clicks OK in the first popup's window, which was kept before the second push, not in
            // whatever dialog is latest.
            assertTrue(click(shown.getWindow().getDecorView(), "OK"));
            LocalBffServer.Request sent = server.nextRequest();
            assertNotNull(sent);
            // Query and body are joined so the check holds whichever part carries the parameters.
            String params = sent.query + " " + sent.body;
            assertTrue(params, params.contains("detour"));
            // The absence of speeding shows that the second push did not replace the data behind
            // the open popup.
            assertFalse(params, params.contains("speeding"));
        } finally {
            manager.release();
            server.close();
        }
    }
}
