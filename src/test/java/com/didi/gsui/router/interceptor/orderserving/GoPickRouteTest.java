/*
 * Routes /orderflow/goPick while a fragment tagged /main/orderServing is on screen. The first call
 * is expected to return a GoPickFragmentV2 that carries the order id. Once the serving fragment's
 * child manager holds a fragment tagged /orderflow/goPick, the same route is expected to give back
 * no fragment.
 */
package com.didi.gsui.router.interceptor.orderserving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The serving screen's go-pick route: a new pick-up page, or back to the one it holds. */
@RunWith(RobolectricTestRunner.class)
public class GoPickRouteTest {

    private static Fragment route(FragmentActivity activity) {
        Fragment[] shown = new Fragment[1];
        DRouter.build("/orderflow/goPick").putExtra("params_oid", "o-3")
                .start(activity, result -> shown[0] = result.getFragment());
        // This is null when the route delivered no fragment through the callback.
        return shown[0];
    }

    @Test
    public void theRouteOpensThePickUpPageOnceAndThenReturnsToIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment serving = new Fragment();
        // A plain fragment under the serving path's tag is enough for this test to act as the
        // serving page.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, serving, "/main/orderServing").commitNow();

        Fragment page = route(activity);
        assertTrue(page instanceof GoPickFragmentV2);
        assertEquals("o-3", page.getArguments().getString("params_oid"));

        // A child added under the route's own path makes the pick-up page count as already open,
        // so the second call is expected to return null instead of a new page.
        serving.getChildFragmentManager().beginTransaction().add(new Fragment(), "/orderflow/goPick").commitNow();
        assertNull(route(activity));
    }
}
