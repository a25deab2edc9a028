package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.android.didi.bfflib.LocalBffServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's cancel: the served reasons open the reason page, which lists the valid ones. */
@RunWith(RobolectricTestRunner.class)
public class TripCancelReasonActivityTest {

    public static class Host extends RawActivity {
    }

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"cancel_reason_info\":{\"title\":\"Why cancel?\","
                + "\"reason_list\":[{\"reason_id\":\"1\",\"text\":\"Passenger is late\"},{\"reason_id\":\"\",\"text\":\"no id\"},"
                + "{\"reason_id\":\"2\",\"text\":\"Wrong pick-up\"}]}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theCancelFlowOpensTheReasonPageWithTheValidReasons() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CancelOrderManager.INSTANCE.startCancelFlow("o-3", "", "travel_detail2");
        assertTrue(LocalBffServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TripCancelReasonActivity.class.getName(), started.getComponent().getClassName());
        TripCancelReasonActivity page = Robolectric.buildActivity(TripCancelReasonActivity.class, started).setup().get();
        assertEquals("Why cancel?", ((TextView) page.findViewById(R.id.reason_title)).getText().toString());
        LinearLayout reasons = page.findViewById(R.id.item_container);
        assertEquals(3, reasons.getChildCount());
        assertEquals("Wrong pick-up", ((TextView) reasons.getChildAt(2)).getText().toString());
    }
}
