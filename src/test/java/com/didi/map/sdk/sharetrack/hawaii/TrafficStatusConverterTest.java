/*
 * Checks TrafficStatusConverter.convertTrafficSegments against a fixed three-point route along the
 * equator. The flat Integer list is read in groups of three, and the expected start and end ratios
 * are each point's distance along the route divided by its total length.
 */
package com.didi.map.sdk.sharetrack.hawaii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.TrafficSegment;
import com.fenrano.navigation.base.route.IRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Traffic data (status, start point, end point triples) becomes shares of the route's length. */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatusConverterTest {

    /**
     * Route id is a constant; only the points affect the ratios.
     */
    private static final IRoute ROUTE = new IRoute() {
        @Override
        public BigInteger getRouteId() {
            return BigInteger.ONE;
        }

        @Override
        public List<LatLng> getRoutePoints() {
            // Two equal stretches along the equator.
            return Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0, 0.02));
        }
    };

    @Test
    public void triplesBecomeSegmentsByShareOfLength() {
        // Groups (2, 0, 1) and (1, 1, 2): each stretch is 0.01 degrees of longitude, half the
        // total, so status 2 covers 0 to 0.5 and status 1 covers 0.5 to 1.
        List<TrafficSegment> segments = TrafficStatusConverter.convertTrafficSegments(ROUTE,
                new ArrayList<>(Arrays.asList(2, 0, 1, 1, 1, 2)));

        assertEquals(2, segments.size());
        assertEquals(2, segments.get(0).getStatus());
        assertEquals(0.0, segments.get(0).getStartRatio(), 1e-3);
        assertEquals(0.5, segments.get(0).getEndRatio(), 1e-3);
        assertEquals(1, segments.get(1).getStatus());
        assertEquals(0.5, segments.get(1).getStartRatio(), 1e-3);
        assertEquals(1.0, segments.get(1).getEndRatio(), 1e-3);
    }

    @Test
    public void dataNotInTriplesGivesNoSegments() {
        // Four values leave an incomplete group, and the whole list then gives no segments rather
        // than one.
        assertTrue(TrafficStatusConverter.convertTrafficSegments(ROUTE, new ArrayList<>(Arrays.asList(2, 0, 1, 1))).isEmpty());
    }
}
