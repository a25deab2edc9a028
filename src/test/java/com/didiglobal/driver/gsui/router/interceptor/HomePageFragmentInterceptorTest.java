/*
 * Checks the home route. A FragmentActivity holds the home fragment, hidden, beneath an order
 * fragment, and each is tagged with its route path. Starting /main/homePage on the host leaves
 * home shown and removes the order fragment.
 */
package com.didiglobal.driver.gsui.router.interceptor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Going home: the order pages over the home page are taken away and the home page shows again. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentInterceptorTest {

    @Test
    public void homeRouteRemovesTheOrderPageAndShowsTheHomePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = new Fragment();
        Fragment broadOrder = new Fragment();
        // commitNow applies the transaction at once, so both fragments exist before the route
        // starts.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, home, "/main/homePage")
                .add(android.R.id.content, broadOrder, "/main/broadOrder")
                .hide(home).commitNow();

        DRouter.build("/main/homePage").start(host);
        // Idling the main looper runs any work the route queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.isHidden());
        // The order fragment is removed, not just hidden, so looking it up by tag returns null.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("/main/broadOrder"));
    }
}
