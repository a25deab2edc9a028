/*
 * Shows EndOffInterveneDialog2 for an OffInterveneData built by hand and checks that its content
 * text appears. Clicking the Stay online button must post one PlaceholderAd on the default
 * EventBus and close the sheet. A Listener registered on the bus collects the posted events, and
 * it is unregistered in finally so it hears no later test's events.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.PlaceholderAd;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The sheet that the server's intervention shows when the driver goes offline. */
@RunWith(RobolectricTestRunner.class)
public class EndOffInterveneDialog2Test {

    public static class Listener {
        final List<PlaceholderAd> heard = new ArrayList<>();

        @Subscribe
        public void onStay(PlaceholderAd event) {
            heard.add(event);
        }
    }

    @Test
    public void stayingOnlineClosesTheSheetAndTellsTheHome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OffInterveneData is an inner class, so it is created through an NSetOnlineStatusResponse
        // instance.
        NSetOnlineStatusResponse.OffInterveneData data = new NSetOnlineStatusResponse().new OffInterveneData();
        data.content = "Orders are coming soon";
        data.leftButton = "Stay online";
        data.rightButton = "Go offline";
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            new EndOffInterveneDialog2(activity, data).show();
            // Idling after show lets posted work run before the latest dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            assertEquals("Orders are coming soon", ((TextView) sheet.findViewById(R.id.tv_content)).getText().toString());

            ArrayList<View> buttons = new ArrayList<>();
            sheet.getWindow().getDecorView().findViewsWithText(buttons, "Stay online", View.FIND_VIEWS_WITH_TEXT);
            buttons.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one event must arrive, so both a second post and none would fail, and the
            // same click must close the sheet.
            assertEquals(1, listener.heard.size());
            assertFalse(sheet.isShowing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
