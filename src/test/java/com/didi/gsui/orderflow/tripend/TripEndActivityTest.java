/*
 * Checks which fragment the trip end page puts in its container for a served order. Each test
 * serves an order_detail with a chosen status, opens the page by oid and scene, and waits for the
 * container to be filled. The last test starts from a signed-in home screen: its running-order
 * check must launch the trip end page, which is then opened from that intent. Tear-down closes the
 * server and clears the session the last test stores.
 */
package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didi.gsui.orderflow.tripend.view.TripEndActivity;
import com.didi.gsui.orderflow.tripend.view.TripEndCancelFragment;
import com.didi.gsui.orderflow.tripend.view.TripEndDetailFragmentOld;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The trip's end page: the served order's status picks the cancel page or the fare detail; a
 * finished order that the main screen finds as it opens comes up in it as its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEndActivityTest {

    /**
     * Set by serve or by the last test; tearDown closes it, so every test must assign it.
     */
    private LocalBffServer server;

    /**
     * Serves order o-4 with the given status and an empty order_list.
     */
    private void serve(int status) throws Exception {
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":{\"oid\":\"o-4\",\"status\":" + status
                + "},\"order_list\":[]}}");
    }

    @After
    public void tearDown() {
        // Closing the server and clearing the stored token and driver id keep one test's state out
        // of the next.
        server.close();
        ImConfigPreferences.getInstance().clearSession(false);
    }

    /**
     * Launches the page for order o-4 with the given scene and returns whatever fragment it puts
     * in its container.
     */
    private static Fragment open(int scene) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndActivity.class);
        intent.putExtra("params_oid", "o-4");
        intent.putExtra("params_scene", scene);
        return open(intent);
    }

    /**
     * The result of idleUntil is ignored here, so a page that never fills its container returns
     * null and the caller's instanceof check fails.
     */
    private static Fragment open(Intent intent) throws Exception {
        TripEndActivity page = Robolectric.buildActivity(TripEndActivity.class, intent).setup().get();
        LocalBffServer.idleUntil(() -> container(page) != null);
        return container(page);
    }

    /**
     * The page's content is the fragment attached to the trip end container id.
     */
    private static Fragment container(TripEndActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
    }

    @Test
    public void anOrderCancelledByThePassengerShowsTheCancelPage() throws Exception {
        // Served status 7 with scene 8 must produce the cancel fragment.
        serve(7);
        assertTrue(open(8) instanceof TripEndCancelFragment);
    }

    @Test
    public void aFinishedOrderShowsItsFareDetail() throws Exception {
        // Served status 5 with scene 2 must produce the old fare detail fragment.
        serve(5);
        assertTrue(open(2) instanceof TripEndDetailFragmentOld);
    }

    @Test
    public void theFareDetailKnowsTheIdOfTheOrderItShows() throws Exception {
        serve(5);
        Fragment shown = open(2);
        // The page name, reached through the fragment's activity, must carry the oid passed in the
        // intent.
        assertEquals("o-4", ((TripEndActivity) shown.requireActivity()).getPageName().getOrderId());
    }

    @Test
    public void aFinishedOrderFoundAsTheMainScreenOpensComesUpAsItsDetail() throws Exception {
        // This reply carries both an order object and an order_detail, each with oid o-4 and
        // status 5, so the home page's check and the trip end page's load read the same order.
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order\":{\"oid\":\"o-4\",\"status\":5,\"strive_car_level\":\"600\"},"
                + "\"order_detail\":{\"oid\":\"o-4\",\"status\":5},\"order_list\":[]}}");
        // The session as the sign-in stores it: a signed-out driver's main screen opens the sign-in.
        ImConfigPreferences.getInstance().setUserToken("tk-1");
        // With a token and driver id stored, routing to the home page starts it instead of the
        // sign-in.
        ImConfigPreferences.getInstance().setDriverId("4096");
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The route starts from a plain activity; the intent it records is then used to build the
        // home page.
        DRouter.build("/main/homePageActivity").start(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is kept so the home page can be taken through pause, stop and destroy at
        // the end.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup();
        // The home page checks for the driver's running order a second after it comes up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The detail is started on the application, not on the home activity, so the application's
        // started activities are inspected.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(LocalBffServer.idleUntil(() -> app.peekNextStartedActivity() != null));
        Intent detail = app.getNextStartedActivity();
        // The intent is resolved through the package manager, which finds the target even if the
        // intent does not name a component.
        assertEquals(TripEndActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(detail, 0).activityInfo.name);

        Fragment shown = open(detail);
        assertTrue(shown instanceof TripEndDetailFragmentOld);
        // A detail opened from the home page's check carries scene 1 and the found order's oid in
        // the fragment's arguments.
        assertEquals(1, shown.requireArguments().getInt("params_scene"));
        assertEquals("o-4", shown.requireArguments().getString("params_oid"));
        // Tearing down the home page stops its lifecycle so it does not outlive the test.
        home.pause().stop().destroy();
    }
}
