package com.didi.gsui.orderflow.tripendv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trip's end page (v2): a trip paid in cash opens its fee detail with the fare served. */
@RunWith(RobolectricTestRunner.class)
public class TripEndV2ActivityTest {

    @Test
    public void aCashTripShowsItsFareOnTheFeeDetail() throws Exception {
        try (LocalBffServer ignored = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":"
                + "{\"is_offline_pay\":1,\"is_carpool\":0,\"pay_text\":\"Cash\",\"actual_pay_fee\":"
                + "{\"fee_string_difen\":\"$12.50\",\"fee_split\":[\"$\",\"12.50\"]}}}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndV2Activity.class);
            intent.putExtra("params_oid", "o-7");
            TripEndV2Activity page = Robolectric.buildActivity(TripEndV2Activity.class, intent).setup().get();

            assertTrue(LocalBffServer.idleUntil(() -> detail(page) != null && detail(page).getView() != null
                    && ((TextView) detail(page).getView().findViewById(R.id.pay_money)).length() > 0));
            Fragment detail = detail(page);
            assertTrue(detail instanceof TripEndCashDetailFragment);
            assertEquals("Cash", ((TextView) detail.getView().findViewById(R.id.pay_text)).getText().toString());
            assertEquals("$12.50", ((TextView) detail.getView().findViewById(R.id.pay_money)).getText().toString());
        }
    }

    private static Fragment detail(TripEndV2Activity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
    }
}
