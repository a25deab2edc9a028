package com.didi.gsui.main.singlemap.orderserving.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    private static void push(String oid) {
        Intent intent = new Intent("action_receive_buyout_serving_control_push");
        intent.putExtra("params_buyout_serving_control_push", "{\"order_id\":\"" + oid + "\",\"order_status\":4,"
                + "\"dialog\":{\"title\":\"Keep to the route\",\"content\":\"The trip left its route\","
                + "\"button_list\":[{\"content\":\"OK\",\"action\":\"CALL_BACK\"}]}}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aControlPushForTheOrderInServiceShowsItsPopup() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-1";
        order.mStatus = 4;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        ServingControlManager manager = new ServingControlManager();
        manager.show(host);
        manager.dismiss();
        try {
            push("o-2");
            assertNull(ShadowDialog.getLatestDialog());

            push("o-1");
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown instanceof BottomPopupWindow);
            assertTrue(shown.isShowing());
        } finally {
            manager.release();
        }
    }
}
