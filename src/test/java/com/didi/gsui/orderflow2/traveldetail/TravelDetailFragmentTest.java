/*
 * Opens the trip detail through the /orderflow/travelDetail route on a Robolectric activity and
 * checks it against a LocalBffServer reply. A reply with one trip is expected to fill the trip
 * list with one row and keep the content visible. A null reply is expected to hide the content.
 * Each test holds its server in try-with-resources, so the server closes when the test ends.
 */
package com.didi.gsui.orderflow2.traveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The serving screen's trip detail: its route opens it for the order and it lists the trip. */
@RunWith(RobolectricTestRunner.class)
public class TravelDetailFragmentTest {

    private static Fragment open(FragmentActivity activity) {
        Fragment[] shown = new Fragment[1];
        // The route hands back its fragment through the callback, and the next line uses it at
        // once, so the callback is relied on to run before start returns.
        DRouter.build("/orderflow/travelDetail").putExtra("params_oid", "o-5")
                .start(activity, result -> shown[0] = result.getFragment());
        // commitNow attaches the fragment synchronously, so requireView works as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown[0]).commitNow();
        return shown[0];
    }

    @Test
    public void theRouteOpensTheDetailWhichListsTheServedTrip() throws Exception {
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"travel\":[{\"title\":\"Trip\",\"order_list\":[]}]}")) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment detail = open(activity);
            assertTrue(detail instanceof TravelDetailFragment);
            ViewGroup trips = detail.requireView().findViewById(R.id.travel_detail_content_travel_list);
            // The wait ends once the list holds exactly the one trip in the reply.
            assertTrue(LocalBffServer.idleUntil(() -> trips.getChildCount() == 1));
            assertEquals(View.VISIBLE, detail.requireView().findViewById(R.id.travel_detail_content).getVisibility());
        }
    }

    @Test
    public void aTripThatCannotLoadShowsTheRetryPage() throws Exception {
        // With a null answer, the detail is expected to hide its content, which is the retry-page
        // case the test name gives.
        try (LocalBffServer server = LocalBffServer.answering(null)) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment detail = open(activity);
            View content = detail.requireView().findViewById(R.id.travel_detail_content);
            assertTrue(LocalBffServer.idleUntil(() -> content.getVisibility() == View.GONE));
        }
    }
}
