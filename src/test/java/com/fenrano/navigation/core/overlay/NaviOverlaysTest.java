/*
 * Tests the navigation overlays on a map taken from a new MapView. CameraOverlay and HawkEyeBubble
 * are checked through the map's bubble manager, and TrafficLightBubbleManager through the label
 * marker manager's traffic light bubble. setUp initialises AppContextHolder before the map is
 * created. The traffic light cases build events with event(), whose validity window is set
 * relative to the current time in seconds, so the result depends on whether now falls between
 * start and end.
 */
package com.fenrano.navigation.core.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.fenrano.navigation.ctx.NaviContextFactory;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.engine.simple.SimpleNaviCamera;
import com.fenrano.navigation.jni.swig.NaviLatLng;
import com.fenrano.navigation.jni.swig.TrafficLightsPhase;
import com.fenrano.navigation.jni.swig.TrafficLightsPhaseList;
import com.fenrano.navigation.mvp.TrafficEventData;
import com.fenrano.navigation.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

/** What the navigation draws on the vendor map: road cameras and the traffic light countdown. */
@RunWith(RobolectricTestRunner.class)
public class NaviOverlaysTest {

    private DidiMapExt map;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        map = new MapView(context).getMap();
    }

    @Test
    public void camerasWaitWhileHiddenAndShowWithTheirPicture() {
        CameraOverlay overlay = new CameraOverlay(map);
        List<INaviCamera> cameras = Collections.singletonList(
                new SimpleNaviCamera(1, 0, new LatLng(31.2304, 121.4737), "red light"));

        // Hide, add, then show is the order under test: while hidden, addCamera puts no bubble on
        // the map, and becoming visible draws the held camera.
        overlay.setVisibleCamera(false);
        overlay.addCamera(cameras);
        assertTrue(map.getBubbleManager().getBubbles().isEmpty());

        overlay.setVisibleCamera(true);
        List<Bubble> bubbles = map.getBubbleManager().getBubbles();
        assertEquals(1, bubbles.size());
        assertNotNull("the camera loader draws the red light picture", bubbles.get(0).getOverlayRect(0).bitmap);

        // Removal is given a new camera object with the same fields, and the test expects it to
        // remove the drawn one.
        overlay.removeCamera(new SimpleNaviCamera(1, 0, new LatLng(31.2304, 121.4737), "red light"));
        assertTrue(map.getBubbleManager().getBubbles().isEmpty());
    }

    @Test
    public void refreshingOneOfTwoHawkEyeBubblesKeepsBoth() {
        HawkEyeBubble overlay = new HawkEyeBubble(map, true);
        // Both events share BigInteger.ONE as their first argument and differ in their other
        // fields.
        TrafficEventData first = new TrafficEventData(BigInteger.ONE, 1000L, 1,
                new LatLng(31.2304, 121.4737), TrafficEventData.MarkerType.TRAFFIC_BUBBLE);
        overlay.addEvent(first);
        overlay.addEvent(new TrafficEventData(BigInteger.ONE, 2000L, 2,
                new LatLng(31.2310, 121.4740), TrafficEventData.MarkerType.TRAFFIC_BUBBLE));

        // Updating the first event must leave two bubbles on the map, not replace both with one.
        overlay.updateEvent(first);
        assertEquals(2, map.getBubbleManager().getBubbles().size());
    }

    @Test
    public void trafficLightCountsDownUntilItsHideEvent() {
        TrafficLightBubbleManager lights = new TrafficLightBubbleManager(map,
                NaviContextFactory.createNaviContext(RuntimeEnvironment.getApplication()));
        LableMarkerManager_v3 labels = (LableMarkerManager_v3) map.getLableMarkerManager();
        // Current time in seconds since the epoch, the unit the phase start and end are given in
        // here.
        long now = System.currentTimeMillis() / 1000;

        // Update type 0 with a window from ten minutes ago to ten minutes ahead, so now lies
        // inside the phase; draining the looper lets the posted update reach the map.
        lights.onTrafficLightEvent(event(0, now - 600, now + 600));
        shadowOf(Looper.getMainLooper()).idle();
        TextLableOnRoute label = labels.getTrafficLightBubble();
        assertNotNull(label);
        // The colour code must be 1, 2 or 3, and the countdown at most 40 s, which is above the
        // longest phase of 30 s in the 60 s cycle.
        assertTrue(label.light == 1 || label.light == 2 || label.light == 3);
        assertTrue(Integer.parseInt(label.lable) <= 40);
        // position.x holds the longitude 121.4737 set on the target in event().
        assertEquals(121.4737, label.position.x, 1e-9);

        // Update type 2 clears the bubble at once, with no looper drain before the check.
        lights.onTrafficLightEvent(event(2, now - 600, now + 600));
        assertNull(labels.getTrafficLightBubble());
    }

    @Test
    public void trafficLightWithNoPhaseForNowShowsNothing() {
        TrafficLightBubbleManager lights = new TrafficLightBubbleManager(map,
                NaviContextFactory.createNaviContext(RuntimeEnvironment.getApplication()));
        long now = System.currentTimeMillis() / 1000;

        // The window ended five minutes ago, so no phase covers now and no label is placed.
        lights.onTrafficLightEvent(event(0, now - 600, now - 300));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((LableMarkerManager_v3) map.getLableMarkerManager()).getTrafficLightBubble());
    }

    /** A light with a 60 s cycle (green 30, yellow 3, red 27) valid from start to end. */
    private static TrafficLightEvent event(int updateType, long start, long end) {
        TrafficLightsPhase phase = new TrafficLightsPhase();
        phase.setCycle(60);
        phase.setGreenTime(30);
        phase.setYellowTime(3);
        phase.setRedTime(27);
        phase.setOffset(0);
        phase.setGlobalTimeStart(start);
        phase.setGlobalTimeEnd(end);
        TrafficLightsPhaseList phases = new TrafficLightsPhaseList();
        phases.add(phase);
        NaviLatLng target = new NaviLatLng();
        target.setLat(31.2304);
        target.setLng(121.4737);
        return new TrafficLightEvent("2.0", updateType, 1, target, phases, BigInteger.ONE, BigInteger.TEN);
    }
}
