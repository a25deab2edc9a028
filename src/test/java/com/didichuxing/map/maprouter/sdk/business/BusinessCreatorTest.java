/*
 * Checks which business BusinessFactory picks for each navigation state. It also checks that a
 * wait flow started through the router view's presenter draws a marker at the pickup point. The
 * states are anonymous subclasses that override only the flag under test, so every other flag
 * keeps its default. The create and carpool helpers keep those calls short.
 */
package com.didichuxing.map.maprouter.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderBusinessImplV2_GL;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.broadcastorder.OrderCarpoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.homepage.HomePageBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupQuickBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.pickup.PickupReservationBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.sendoff.SendoffBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.sendoff.SendoffCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.state.CancelState;
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState;
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState;
import com.didichuxing.map.maprouter.sdk.business.state.FinishState;
import com.didichuxing.map.maprouter.sdk.business.state.OrderState;
import com.didichuxing.map.maprouter.sdk.business.state.PickupState;
import com.didichuxing.map.maprouter.sdk.business.state.WaitState;
import com.didichuxing.map.maprouter.sdk.business.tripend.TripEndBussinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.wait.WaitBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.business.wait.WaitCarPoolBusinessImpl_GL;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map router's business flows: the router view starts the flow that BusinessCreator makes for the state. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCreatorTest {

    @Test
    public void aWaitStateStartsTheWaitFlowWhichMarksThePickupPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        activity.setContentView(view);
        // Calling onCreate and then idling the main looper lets the work posted during creation
        // run before a flow is started on the map.
        view.onCreate(null);
        shadowOf(Looper.getMainLooper()).idle();
        final NamedPoint pickup = new NamedPoint(new LatLng(-33.8688, 151.2093), "Town Hall");

        view.getPresenter().start(new WaitState() {
            @Override
            public NamedPoint getNavInfo() {
                return pickup;
            }
        });
        // The main looper is idled again so anything the wait flow posted has run before the
        // markers are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The OR over all markers passes when any one sits exactly on the pickup coordinates;
        // other markers on the map do not matter.
        boolean marked = false;
        for (Marker marker : view.getMapView().getMap().getMarkers()) {
            marked |= marker.getPosition().latitude == -33.8688 && marker.getPosition().longitude == 151.2093;
        }
        assertTrue(marked);
        view.onDestroy();
    }

    @Test
    public void eachStateGetsItsFlow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This view gets no onCreate, so the choice of business is checked without a ready map.
        MapRouterView view = new MapRouterView(activity);

        // For DropoffState, route searching picks PickupReservationBusinessImpl_GL and offline
        // picks PickupQuickBusinessImpl_GL. With neither flag set, the exact class
        // PickupBusinessImpl_GL is required, so a subclass would fail that check.
        assertTrue(create(new DropoffState() {
            @Override
            public boolean isRouteSearching() {
                return true;
            }
        }, view) instanceof PickupReservationBusinessImpl_GL);
        assertTrue(create(new DropoffState() {
            @Override
            public boolean isOffline() {
                return true;
            }
        }, view) instanceof PickupQuickBusinessImpl_GL);
        assertEquals(PickupBusinessImpl_GL.class, create(new DropoffState() {
        }, view).getClass());
        assertTrue(create(new CancelState() {
        }, view) instanceof SendoffBusinessImpl_GL);
        assertTrue(create(new WaitState() {
        }, view) instanceof WaitBusinessImpl_GL);

        // An active order wins over an enabled one.
        assertTrue(create(new OrderState() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }, view) instanceof OrderBusinessImplV2_GL);
        // With only isEnabled set, the carpool order flow is expected; with neither flag set, the
        // plain order flow.
        assertTrue(create(new OrderState() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        }, view) instanceof OrderCarpoolBusinessImpl_GL);
        assertTrue(create(new OrderState() {
        }, view) instanceof OrderBusinessImpl_GL);

        // Carpool nav modes 0, 1 and 2 give the pickup, wait and send-off carpool flows; mode 3
        // yields null.
        assertTrue(create(carpool(0), view) instanceof PickupCarPoolBusinessImpl_GL);
        assertTrue(create(carpool(1), view) instanceof WaitCarPoolBusinessImpl_GL);
        assertTrue(create(carpool(2), view) instanceof SendoffCarPoolBusinessImpl_GL);
        assertNull(create(carpool(3), view));

        assertTrue(create(new PickupState() {
        }, view) instanceof HomePageBusinessImpl_GL);
        assertTrue(create(new FinishState() {
        }, view) instanceof TripEndBussinessImpl_GL);
        // A bare NavDelegate is none of the state types, and the factory is expected to return
        // null for it.
        assertNull(create(new NavDelegate() {
        }, view));
    }

    /**
     * Thin alias for BusinessFactory.createBusiness so each assertion stays short.
     */
    private static Business create(NavDelegate state, MapRouterView view) {
        return BusinessFactory.createBusiness(state, view);
    }

    /**
     * Builds a CarpoolState whose only override is the nav mode; navMode is final so the anonymous
     * class can capture it.
     */
    private static CarpoolState carpool(final int navMode) {
        return new CarpoolState() {
            @Override
            public int getNavMode() {
                return navMode;
            }
        };
    }
}
