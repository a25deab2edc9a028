/*
 * Exercises the heat-map processing helpers: the point-in-polygon check, the choice of one fence
 * around a driver's position, and the parsing of mixed heat areas into hexagon point lists. The
 * helpers fence and at build square fences with formatted award time windows and located driver
 * fixes, so each test can place fences relative to the driver in degrees of longitude and
 * latitude. The fence tests pass a mutable list because selection is expected to remove ended
 * fences from it as well as return one.
 */
package com.didi.map.sdk.homepage.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.didi.map.sdk.homepage.heatmap.awardfence.AwardInfo2;
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceInfo2;
import com.didi.map.sdk.homepage.model.HeatMapData;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeatMapProcessorTest {
    /**
     * Award start and end are passed as text in this pattern, formatted in the JVM's default time
     * zone, so the windows only line up if they are read back in that same zone.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * One hour in milliseconds (3600 × 1000), used to shift fence windows around the current time.
     */
    private static final long HOUR = 3600_000L;

    /** A square fence around (lng, lat), half a side of d degrees, active from start to end. */
    private static FenceInfo2 fence(String id, double lng, double lat, double d, long start, long end) {
        // Vertices are {lng, lat} pairs going counter-clockwise; with lng 116.40, lat 39.90 and d
        // 0.01 the square spans 116.39 to 116.41 and 39.89 to 39.91.
        double[][] square = {{lng - d, lat - d}, {lng + d, lat - d}, {lng + d, lat + d}, {lng - d, lat + d}};
        // The fence id is reused as the award's id, and start and end become the award's active
        // window through FORMAT.
        AwardInfo2 award = new AwardInfo2(1, id, "10", FORMAT.format(new Date(start)),
                FORMAT.format(new Date(end)), 1L, null, null, null);
        // The centre uses the same {lng, lat} order as the vertices.
        return new FenceInfo2(id, award, new double[]{lng, lat}, square, null);
    }

    /**
     * Only longitude and latitude are set on the wrapped fix; other fields keep their defaults.
     */
    private static DIDILocation at(double lng, double lat) {
        Location location = new Location("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        return new DIDILocation(location);
    }

    @Test
    public void pointInsideAndOutsideASquare() {
        // Unit square from (0, 0) to (1, 1), each point given as x then y.
        double[][] square = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        // (0.5, 0.5) is the centre, while (1.5, 0.5) lies half a unit beyond the right edge.
        assertTrue(HeatMapProcessor.isInsidePolygon(square, 0.5, 0.5));
        assertFalse(HeatMapProcessor.isInsidePolygon(square, 1.5, 0.5));
    }

    @Test
    public void containingFenceWinsAndEndedFencesAreDropped() {
        // Windows are relative to the wall clock, so "ended" is in the past whenever the test
        // runs.
        long now = System.currentTimeMillis();
        // The driver stands at this fence's centre, so it contains the driver.
        FenceInfo2 containing = fence("in", 116.40, 39.90, 0.01, now - HOUR, now + HOUR);
        // Centred 0.02 degrees east with half-side 0.005, so its west edge at 116.415 leaves the
        // driver outside but close.
        FenceInfo2 near = fence("near", 116.42, 39.90, 0.005, now - HOUR, now + HOUR);
        // Larger than "containing" and also around the driver, but its window closed an hour ago,
        // so expiry must win over containment.
        FenceInfo2 ended = fence("ended", 116.40, 39.90, 0.02, now - 3 * HOUR, now - HOUR);
        // Copied into an ArrayList because a list from Arrays.asList alone is fixed-size and could
        // not drop "ended".
        List<FenceInfo2> fences = new ArrayList<>(Arrays.asList(near, ended, containing));

        FenceInfo2 chosen = HeatMapProcessor.selectNearestFence(fences, null, at(116.40, 39.90), 5000, 100, 0);

        // "near" comes first in the list, so the containing fence is chosen by position, not by
        // order.
        assertEquals("in", chosen.getAreaId());
        assertFalse(fences.contains(ended));
    }

    @Test
    public void nearFencesTieOnDistanceGoToTheEarlierStart() {
        long now = System.currentTimeMillis();
        // Two fences on the same ground east of the driver, so at the same distance.
        FenceInfo2 later = fence("later", 116.41, 39.90, 0.005, now - HOUR, now + HOUR);
        // Same square as "later" and only an hour earlier in start, so the distance ties and the
        // start time decides.
        FenceInfo2 earlier = fence("earlier", 116.41, 39.90, 0.005, now - 2 * HOUR, now + HOUR);
        // "later" is listed first, so the win for "earlier" cannot come from list order.
        List<FenceInfo2> fences = new ArrayList<>(Arrays.asList(later, earlier));

        FenceInfo2 chosen = HeatMapProcessor.selectNearestFence(fences, null, at(116.40, 39.90), 5000, 100, 0);

        assertEquals("earlier", chosen.getAreaId());
    }

    @Test
    public void aMixedAreaWithoutAParsableVertexIsLeftWithoutAHexagon() {
        // Fence "a" has a space and no comma or '#' separators, so no vertex parses; "b" has three
        // '#'-separated "lng,lat" pairs.
        HeatMapData data = new Gson().fromJson("{\"errno\":0,\"mixHeatData\":[{\"add\":["
                + "{\"fenceId\":\"a\",\"vertexes\":\"116.3 39.9\"},"
                + "{\"fenceId\":\"b\",\"vertexes\":\"116.3,39.9#116.4,39.9#116.4,40.0\"}]}]}", HeatMapData.class);

        // Works in place on the parsed data: each added area's hexagon list is filled, nothing is
        // returned.
        HeatMapProcessor.processHeatData(data);

        assertTrue(data.mixHeatData.get(0).getAdd().get(0).getHexagon().isEmpty());
        // Three vertices in "b" are expected to yield four hexagon points.
        assertEquals(4, data.mixHeatData.get(0).getAdd().get(1).getHexagon().size());
    }
}
