package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.gsui.orderflow.tripend.view.TripEndActivity;
import com.didi.gsui.orderflow.tripend.view.TripEndCancelFragment;
import com.didi.gsui.orderflow.tripend.view.TripEndDetailFragmentOld;
import com.didiglobal.driver.au.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trip's end page: the served order's status picks the cancel page or the fare detail. */
@RunWith(RobolectricTestRunner.class)
public class TripEndActivityTest {

    private LocalBffServer server;

    private void serve(int status) throws Exception {
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":{\"oid\":\"o-4\",\"status\":" + status
                + "},\"order_list\":[]}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Fragment open(int scene) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndActivity.class);
        intent.putExtra("params_oid", "o-4");
        intent.putExtra("params_scene", scene);
        TripEndActivity page = Robolectric.buildActivity(TripEndActivity.class, intent).setup().get();
        LocalBffServer.idleUntil(() -> container(page) != null);
        return container(page);
    }

    private static Fragment container(TripEndActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
    }

    @Test
    public void anOrderCancelledByThePassengerShowsTheCancelPage() throws Exception {
        serve(7);
        assertTrue(open(8) instanceof TripEndCancelFragment);
    }

    @Test
    public void aFinishedOrderShowsItsFareDetail() throws Exception {
        serve(5);
        assertTrue(open(2) instanceof TripEndDetailFragmentOld);
    }
}
