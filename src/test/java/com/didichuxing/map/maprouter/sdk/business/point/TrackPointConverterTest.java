/*
 * Checks TrackPointConverter's two conversions into the share-track RoutePoint. Order RoutePoints
 * keep their display name, type and position, and snapshots keep only some of their points. Null
 * or empty input yields null, while input whose points are all filtered out yields an empty list.
 * The share-track type is written fully qualified because this package has its own RoutePoint.
 */
package com.didichuxing.map.maprouter.sdk.business.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The router's points as the share-track engine gets them (the Waze and light-nav uploads). */
@RunWith(RobolectricTestRunner.class)
public class TrackPointConverterTest {

    @Test
    public void orderPointsKeepTheirDisplayNameAndType() {
        LatLng pickup = new LatLng(-23.55, -46.63);
        // Both points share one LatLng, so the first output's point must equal that same pickup;
        // source is checked, as 2, only for the first.
        List<com.didi.map.sdk.sharetrack.entity.RoutePoint> out = TrackPointConverter.toTrackPoints(
                Arrays.asList(new RoutePoint(pickup, 3, "label", "Av. Paulista"), new RoutePoint(pickup, 1, "only label")));

        assertEquals(2, out.size());
        assertEquals("Av. Paulista", out.get(0).name);
        assertEquals(3, out.get(0).type);
        assertEquals(pickup, out.get(0).point);
        assertEquals(2, out.get(0).source);
        // A point without a display name goes with an empty name, not its label.
        assertEquals("", out.get(1).name);
    }

    @Test
    public void noPointsGiveNoListButNoMatchingPointsGiveAnEmptyOne() {
        assertNull(TrackPointConverter.toTrackPoints(null));
        assertNull(TrackPointConverter.toTrackPoints(Collections.<RoutePoint>emptyList()));
        // A PointSnapshot with no points assigned also yields null.
        assertNull(TrackPointConverter.toTrackPointsFromRoute(new PointSnapshot()));

        PointSnapshot snapshot = new PointSnapshot();
        LatLng kept = new LatLng(1, 2);
        // Of these two NamedPoints only the one built with 0 is kept, and assertSame shows its
        // LatLng is passed through as the same object. A lone point built with 2 is dropped as
        // well, which gives size 0 rather than null.
        snapshot.points = Arrays.asList(new NamedPoint(new LatLng(3, 4), "passed", 1), new NamedPoint(kept, "next", 0));
        List<com.didi.map.sdk.sharetrack.entity.RoutePoint> out = TrackPointConverter.toTrackPointsFromRoute(snapshot);
        assertEquals(1, out.size());
        assertSame(kept, out.get(0).point);

        snapshot.points = Collections.singletonList(new NamedPoint(kept, "passed", 2));
        assertEquals(0, TrackPointConverter.toTrackPointsFromRoute(snapshot).size());
    }
}
