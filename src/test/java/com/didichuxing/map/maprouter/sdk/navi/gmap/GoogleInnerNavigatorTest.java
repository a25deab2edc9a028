/*
 * Drives the Google inner navigator in a Robolectric activity where the navigation SDK hands out
 * no navigator. The test checks that the listener hears a stop with reason 0 and that a toast
 * shows the not-authorised message. The view tree is built by hand so that the map view and the
 * navigation container hang from one root that is attached before startNav runs.
 */
package com.didichuxing.map.maprouter.sdk.navi.gmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavListener;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleInnerNavigatorTest {

    /** The navigation SDK hands out no navigator here: the driver is told and the navigation stops. */
    @Test
    public void refusedNavigatorTellsTheDriverAndStops() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        MapRouterView mapView = new MapRouterView(activity);
        FrameLayout navContainer = new FrameLayout(activity);
        navContainer.setId(View.generateViewId());
        root.addView(mapView);
        root.addView(navContainer);
        activity.setContentView(root);
        // Starts at -1 so that the later check for 0 proves onNavStopped really ran. A one-element
        // array lets the anonymous listener write the reason back.
        int[] stopped = {-1};
        GoogleInnerNavigator navigator = new GoogleInnerNavigator(mapView);
        navigator.setNavListener(new NavListener() {
            @Override
            public void onNavStarted() {
            }

            @Override
            public void onNavStopped(int reason) {
                stopped[0] = reason;
            }
        });

        navigator.startNav(activity, navContainer, new LatLng(-33.87, 151.21));
        // Runs pending main-looper work, so a stop or toast that is posted rather than sent at
        // once is seen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, stopped[0]);
        // The toast carries a custom view, so its text is read from the tv_msg child rather than
        // from the toast itself.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals(activity.getString(R.string.order_navigation_err_not_auth_v2), message.getText().toString());
    }
}
