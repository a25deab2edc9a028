package com.didichuxing.map.maprouter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.map.sdk.maprouter.MapType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.util.LocationCache;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map router view: its skin over the map; once its map is ready it takes the vendor's map type and centres on the last fix. */
@RunWith(RobolectricTestRunner.class)
public class MapRouterViewTest {

    @Test
    public void aReadyGoogleMapSetsTheMapTypeAndCentresOnTheLastFix() {
        Application app = RuntimeEnvironment.getApplication();
        DriverInfoProvider.setMapType(MapType.empty);
        LocationCache.getInstance().cacheLocation(app, new DIDILocation(-33.86, 151.21, 5f, 1L));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        activity.setContentView(view);
        view.onCreate(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MapType.google, DriverInfoProvider.getMapType());
        CameraPosition camera = view.getMapView().getMap().getCameraPosition();
        // The location SDK's fix, when an earlier test left one, comes before the cached one.
        LatLng last = LocationCache.getInstance().getLastLocation(app);
        assertEquals(last.latitude, camera.target.latitude, 1e-6);
        assertEquals(last.longitude, camera.target.longitude, 1e-6);
        assertEquals(10.5, camera.zoom, 1e-6);

        // The map skin is shown over the map, its mode button hidden until a route needs it.
        View modeButton = view.findViewById(R.id.maprouter_navi_mode_imageview);
        assertNotNull(view.getMapSkin());
        assertEquals(View.GONE, modeButton.getVisibility());
        view.onDestroy();
        assertNull(view.findViewById(R.id.maprouter_navi_mode_imageview));
    }
}
