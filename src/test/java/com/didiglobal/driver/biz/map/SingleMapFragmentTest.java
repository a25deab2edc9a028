/*
 * Checks the map fragment against the shared map view kept in MapViewHolder. The test puts a view
 * into the holder, adds the fragment, and expects that same view as the fragment's view and as the
 * manager's map view, with its presenter handed over too. Removing the fragment must clear the
 * manager's view and presenter and the holder's view.
 */
package com.didiglobal.driver.biz.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.map.maprouter.sdk.MapRouterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen's fragment: it shows the one shared map view, hands its router presenter and view
 * to the map business manager, and gives both up when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleMapFragmentTest {

    @Test
    public void theFragmentShowsTheSharedMapAndHandsItToTheManagerUntilItGoes() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MapRouterView shared = new MapRouterView(host.get().getApplicationContext());
        // The view is placed in the holder before the fragment is created, so the fragment picks
        // up this instance.
        MapViewHolder.getInstance().mapView = shared;

        SingleMapFragment fragment = new SingleMapFragment();
        // commitNow brings the fragment to its created view before returning; idling then runs
        // anything posted to the main looper.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Identity checks: the fragment shows this exact view, and the manager gets this exact
        // view and presenter.
        assertSame(shared, fragment.getView());
        assertSame(shared, SingleMapBizManager.Companion.getInstance().getMapView());
        assertSame(shared.getPresenter(), SingleMapBizManager.Companion.getInstance().getPresenter());

        // Removal runs the fragment's teardown synchronously, so the three references can be
        // checked at once.
        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(SingleMapBizManager.Companion.getInstance().getMapView());
        assertNull(SingleMapBizManager.Companion.getInstance().getPresenter());
        assertNull(MapViewHolder.getInstance().getMapView());
    }
}
