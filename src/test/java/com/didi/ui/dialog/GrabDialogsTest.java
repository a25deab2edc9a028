package com.didi.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.MainScreen;
import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.service_api.proxy.ActivityLauncherProxy;
import com.didiglobal.ui.popup.BottomPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * An order grabbed on the trip picker, as its grab query opens it: the order flow starts the main
 * screen's serving scene, and 1.5 s after the serving page comes up it shows the grab sheet over
 * the main screen (the match sheet, or the success sheet when the order carries its grab success
 * info); the sheet's countdown button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabDialogsTest {

    private ActivityController<HomePageActivity> home;

    /** The trip ends as the order flow ends it (back to the home scene, the order let go); the driver signs out. */
    @After
    public void endTheTrip() {
        ActivityLauncherProxy.getInstance().launch(null, true, true);
        OrderSyncManager.getInstance().saveOrder(null);
        home.pause().stop().destroy();
        ImConfigPreferences.getInstance().clearSession(false);
        Toggles.flutterServing(false);
    }

    @Test
    public void theMatchSheetShowsTheGrabInfoAndItsButtonClosesIt() {
        BottomPopupWindow sheet = servedFromTheTripPicker("{\"oid\":\"71\",\"status\":1,\"strive_car_level\":\"600\",\"from\":\"Station\","
                + "\"to\":\"Airport\",\"passenger_info\":{\"star_level\":\"4.9\"},"
                + "\"grab_info\":[{\"title\":\"Fare\",\"value\":\"{12.5}$\"}]}");

        assertEquals("4.9", text(sheet, R.id.trip_picker_item_psg_star));
        assertEquals("12.5", text(sheet, R.id.trip_picker_item_price));
        assertEquals("$", text(sheet, R.id.trip_picker_item_price_symbol));
        assertEquals("Station", text(sheet, R.id.trip_picker_item_from_addr));
        assertEquals("Got it (5s)", text(sheet, R.id.confirm_bt));
        sheet.findViewById(R.id.confirm_bt).performClick();
        idle(400);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theSuccessSheetShowsTheOrderTagAndPointsAndClosesWhenItsCountdownEnds() {
        BottomPopupWindow sheet = servedFromTheTripPicker("{\"oid\":\"72\",\"status\":1,\"strive_car_level\":\"600\","
                + "\"grab_success_info\":{\"order_tag\":\"Priority\",\"map_info\":{\"map_points\":"
                + "[{\"address_title\":\"Station\",\"address_desc\":\"Gate 2\"}]}}}");

        assertEquals("Priority", text(sheet, R.id.order_tag));
        assertEquals("Station Gate 2", text(sheet, R.id.grab_item_t1_addr));
        idle(6000);
        assertFalse(sheet.isShowing());
    }

    private BottomPopupWindow servedFromTheTripPicker(String orderDetail) {
        Toggles.flutterServing(true);
        home = MainScreen.servingAGrabbedOrder(orderDetail);
        idle(1600);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof BottomPopupWindow && shown.isShowing()) {
                return (BottomPopupWindow) shown;
            }
        }
        throw new AssertionError("no grab sheet over the main screen: " + ShadowDialog.getShownDialogs());
    }

    private static String text(BottomPopupWindow sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
