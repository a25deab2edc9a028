/*
 * Starts in-app navigation through GMapNavigator under Robolectric and inspects the
 * GMapNavigationFragment it places in the activity's container. Parameters come from anonymous
 * ParameterGetter.Params and ViewProvider instances giving destination, order, context and
 * container id, and the navigator's track status callback is recorded in a list. The first test
 * seeds a last known GPS fix, then checks the destination marker, the navigation card and the
 * reported statuses; the second starts twice and counts navigation fragments. Each startNav is
 * followed by idling the main looper so the fragment transaction and posted work finish before
 * inspection.
 */
package com.didi.map.sdk.sharetrack.gmap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.gmap.ParameterGetter;
import com.didi.map.sdk.sharetrack.hawaii.view.HawaiiNavCardView;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.NaviCallbackAdapter;
import com.didichuxing.map.maprouter.sdk.navi.gmap.GMapNavigator;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GMapNavigationFragmentTest {

    /** The in-app navigation on Google maps: the destination is marked and a route is asked from the last fix. */
    @Test
    public void startedNavigationMarksTheDestinationAndToldWhenNoRouteComes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A generated id lets the navigator place its fragment in this container and the test find
        // it by that id.
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // Seeds the shadow location service with a GPS fix a little north-west of the destination,
        // stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.86);
        fix.setLongitude(151.20);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LatLng dest = new LatLng(-33.87, 151.21);
        // Holds every status passed to setTrackStatus, in call order.
        List<Integer> statuses = new ArrayList<>();

        GMapNavigator navigator = new GMapNavigator(params(activity, container.getId(), dest), viewProvider(),
                null, new NaviCallbackAdapter() {
                    @Override
                    public void setTrackStatus(int status) {
                        statuses.add(status);
                    }
                }, null);
        // startNav reports true when navigation starts.
        assertTrue(navigator.startNav(activity));
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is looked up in the same container id that params hands to the navigator.
        GMapNavigationFragment fragment = (GMapNavigationFragment) activity.getSupportFragmentManager()
                .findFragmentById(container.getId());
        // Markers are compared by exact latitude and longitude, so the destination must reach the
        // map unchanged; markers without a position are skipped.
        List<Marker> markers = fragment.mMapView.getMap().getMarkers();
        assertTrue(markers.stream().anyMatch(m -> m.getPosition() != null
                && m.getPosition().latitude == dest.latitude && m.getPosition().longitude == dest.longitude));
        // The full navigation card slot is expected to hold a HawaiiNavCardView as its first
        // child.
        assertTrue(((FrameLayout) fragment.requireView().findViewById(R.id.maprouter_nav_full_card))
                .getChildAt(0) instanceof HawaiiNavCardView);
        // No route service answers here: the request begins (100) and ends without a route (201).
        assertEquals(java.util.Arrays.asList(100, 201), statuses);
    }

    /** Starting again while a navigation runs replaces it instead of stacking a second one. */
    @Test
    public void secondStartLeavesOneNavigation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        GMapNavigator navigator = new GMapNavigator(params(activity, container.getId(), new LatLng(-33.87, 151.21)),
                viewProvider(), null, new NaviCallbackAdapter() { }, null);
        assertTrue(navigator.startNav(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // A second start on the same navigator, after the first has fully run.
        assertTrue(navigator.startNav(activity));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one navigation fragment may remain after both starts.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GMapNavigationFragment).count());
    }

    /**
     * Fixed answers for both tests: order 1, no pass points, no destination icon and a named
     * destination; context, container id and destination come from the caller.
     */
    private static ParameterGetter.Params params(Context context, int containerId, LatLng dest) {
        return new ParameterGetter.Params() {
            public int getNavType() {
                return 2;
            }

            public LatLng getDestLatLng() {
                return dest;
            }

            public BitmapDescriptor getDestIcon() {
                return null;
            }

            public long getOrderId() {
                return 1L;
            }

            public List<RoutePoint> getPassPoints() {
                return Collections.emptyList();
            }

            public String getDestName() {
                return "Central";
            }

            public Context getContext() {
                return context;
            }

            public int getFragmentContainerId() {
                return containerId;
            }
        };
    }

    /**
     * No telephone or safe-tool view is supplied to the navigation screen.
     */
    private static ParameterGetter.ViewProvider viewProvider() {
        return new ParameterGetter.ViewProvider() {
            public View getTelephoneView() {
                return null;
            }

            public View getSafeToolView() {
                return null;
            }
        };
    }
}
