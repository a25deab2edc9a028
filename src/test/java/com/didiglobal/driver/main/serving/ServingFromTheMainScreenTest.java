package com.didiglobal.driver.main.serving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.common.map.model.Marker;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity;
import com.didi.gsui.orderflow.tripendv2.TripEndV2Activity;
import com.didichuxing.driver.homepage.destination.DestinationStatusManager;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.map.SingleMapFragment;
import com.didiglobal.driver.common.MainScreen;
import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.common.Views;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A grabbed order's serving scene on the main screen: the native serving page over the shared map,
 * or the Flutter serving page when the toggle gives Flutter; the page's slides arrive, start and
 * end the trip, and the trip's end page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServingFromTheMainScreenTest {

    private static final String ORDER = "{\"oid\":\"81\",\"travel_id\":\"t81\",\"status\":1,\"strive_car_level\":\"600\","
            + "\"from_lat\":-23.5,\"from_lng\":-46.6,\"to_lat\":-23.6,\"to_lng\":-46.7,\"passenger_info\":{}}";

    private ActivityController<HomePageActivity> home;
    private LocalBffServer host;
    private Intent started;

    @After
    public void signOut() {
        OrderSyncManager.getInstance().saveOrder(null);
        OrderManager.getInstance().clearOrders();
        home.pause().stop().destroy();
        ImConfigPreferences.getInstance().clearSession(false);
        Toggles.flutterServing(false);
        DestinationStatusManager.setDestinationStatus(0);
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void withoutFlutterTheNativePageServesOverTheMap() {
        Toggles.flutterServing(false);
        home = MainScreen.servingAGrabbedOrder(ORDER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment map = home.get().getSupportFragmentManager().findFragmentById(R.id.main_single_map_fragment);
        assertTrue(map instanceof SingleMapFragment);
        Fragment page = servingPage();
        assertTrue(String.valueOf(page), page instanceof OrderServingFragmentGroup);
        // the pick-up page's bar, which it builds only with the map's presenter
        assertNotNull(page.requireView().findViewById(R.id.slide_btn));
    }

    @Test
    public void withFlutterTheFlutterPageServes() {
        Toggles.flutterServing(true);
        home = MainScreen.servingAGrabbedOrder(ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(servingPage() instanceof ServingFlutterFragment);
    }

    @Test
    public void theSlidesArriveStartAndEndTheTripAndTheTripEndPageOpens() throws Exception {
        servingOnTheNativePage("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
        advance(() -> false, 1_000);

        for (String ability : new String[] {"driver/dArrived", "driver/dBeginCharge"}) {
            slide();
            assertTrue(ability, advance(() -> host.received(ability), 10_000));
            advance(() -> false, 2_000);
        }
        assertEquals(4, OrderManager.getInstance().getOrder("81").mStatus);

        // the on-trip bar ends the trip: the charge ends, the order finishes, the trip's end page opens
        slide();
        assertTrue(advance(() -> host.received("driver/dFinishOrder"), 10_000));
        assertTrue(advance(() -> opened(TripEndV2Activity.class) != null, 10_000));
        assertEquals("81", opened(TripEndV2Activity.class).getStringExtra("params_oid"));
        assertEquals(null, OrderManager.getInstance().getOrder("81"));
    }

    @Test
    public void theTripDetailsCancelOpensTheCancelReasonsOfThatOrder() throws Exception {
        servingOnTheNativePage("{\"errno\":0,\"errmsg\":\"ok\",\"travel\":[],"
                + "\"other\":{\"title\":\"More\",\"operations\":[{\"title\":\"Cancel this trip\",\"page_type\":10}]}}");
        advance(() -> false, 1_000);

        // the serving page's trip info opens the trip details, which load the order's trip
        View decor = home.get().getWindow().getDecorView();
        Views.first(decor, v -> v.getId() == R.id.iv_in_trip_info && v.isShown()).performClick();
        assertTrue(advance(() -> Views.withText(decor, "Cancel this trip") != null, 30_000));

        // the operation's row takes the tap
        ((View) Views.withText(decor, "Cancel this trip").getParent()).performClick();
        assertTrue(advance(() -> host.received("themis/getCancelReasonList"), 30_000));
        assertTrue(advance(() -> opened(TripCancelReasonActivity.class) != null, 10_000));
        assertEquals("81", opened(TripCancelReasonActivity.class).getStringExtra("params_oid"));
    }

    @Test
    public void withTheDestinationHiddenThePickUpPageNavigatesToThePickUpPointAndArrives() throws Exception {
        servingOnTheNativePage("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"driver_destination_hide\":1}}");
        assertTrue(advance(DestinationStatusManager.INSTANCE::isDestinationHidden, 30_000));
        advance(() -> false, 1_000);

        // the pick-up navigation's end marker stands on the pick-up point
        MapRouterView router = Views.ofType(home.get().getWindow().getDecorView(), MapRouterView.class);
        Marker end = null;
        for (Marker marker : router.getMapView().getMap().getMarkers()) {
            end = "destination_point".equals(marker.getOptions().getTag()) ? marker : end;
        }
        assertEquals(-23.5, end.getPosition().latitude, 1e-9);
        assertEquals(-46.6, end.getPosition().longitude, 1e-9);

        slide();
        assertTrue(advance(() -> host.received("driver/dArrived"), 10_000));
    }

    /** A grabbed order on the native serving page, the host giving every request this answer. */
    private void servingOnTheNativePage(String answer) throws Exception {
        host = LocalBffServer.answering(answer);
        Toggles.flutterServing(false);
        // frames come as the clock moves, so the page's endless animations leave the looper idle
        ShadowChoreographer.setPaused(true);
        home = MainScreen.servingAGrabbedOrder(ORDER);
    }

    /** Drags the main screen's visible slide bar from its start past its end, as a driver's finger does. */
    private void slide() {
        View bar = Views.first(home.get().getWindow().getDecorView(),
                v -> v.getId() == R.id.slide_btn && v.getVisibility() == View.VISIBLE);
        assertNotNull("a slide bar", bar);
        float x = bar.getHeight() / 2f;
        float y = bar.getHeight() / 2f;
        long at = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x + bar.getWidth() / 2f, x + bar.getWidth() * 0.8f, x + bar.getWidth() * 0.8f};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(at, at + i * 16L, actions[i], xs[i], y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Runs the main looper in steps of bounded time (the page's endless animations never let it
     * idle) until the condition holds or this many milliseconds of its time pass.
     */
    private static boolean advance(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long passed = 0; passed < millis && !condition.getAsBoolean(); passed += 16) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return condition.getAsBoolean();
    }

    private Fragment servingPage() {
        return home.get().getSupportFragmentManager().findFragmentByTag("/main/orderServing");
    }

    /** The page of this class that the program started last, or null. */
    private Intent opened(Class<?> page) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        return started;
    }
}
