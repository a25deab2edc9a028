/*
 * Drives the heat layer of ResourceDrawerManager on a map instance under Robolectric: a response
 * parsed with Gson and run through HeatMapProcessor is handed to updateHeatData, and the map is
 * then queried by element tag to see whether the fence polygon was drawn. The request type stored
 * in HeatMapPrefs decides whether a response is drawn, so the test sets it before each update.
 */
package com.didi.map.sdk.homepage.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor;
import com.didi.map.sdk.homepage.model.HeatMapData;
import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home map's heat layer, as the home page controller hands a heat response to its drawers. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDrawerManagerTest {

    /**
     * The response declares reqType 0 and carries one three-vertex fence "f1", whose polygon is
     * looked up by the tag "f1_polygon".
     */
    private static final String RESPONSE = "{\"errno\":0,\"reqType\":0,\"heatData\":{\"sessionId\":\"s1\","
            + "\"add\":[{\"fenceId\":\"f1\",\"vertexes\":\"116.30,39.90#116.31,39.90#116.31,39.91\","
            + "\"fenceColor\":\"#FF0000\",\"fenceTrans\":0.5}]}}";

    @Test
    public void aHeatResponseIsDrawnOnlyWhenItsTypeIsTheRequestedOne() {
        Context context = RuntimeEnvironment.getApplication();
        DidiMap2 map = new DidiMap2(context, new FrameLayout(context), MapVendor.GOOGLE);
        ResourceDrawerManager manager = new ResourceDrawerManager(context, map);

        // Stored type 2 differs from the response's reqType 0, so this update is expected to draw
        // nothing.
        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(2);
        manager.updateHeatData(parse(), false);
        assertEquals(0, map.getElementsByTag("f1_polygon").size());

        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(0);
        manager.updateHeatData(parse(), false);
        assertEquals(1, map.getElementsByTag("f1_polygon").size());

        // Clearing the heat layers removes the polygon drawn by the second update.
        manager.clearHeatLayers();
        assertEquals(0, map.getElementsByTag("f1_polygon").size());
    }

    /**
     * Parses and processes anew on each call, so each update receives its own processed data
     * rather than one already handled.
     */
    private static HeatMapData parse() {
        HeatMapData data = new Gson().fromJson(RESPONSE, HeatMapData.class);
        HeatMapProcessor.processHeatData(data);
        return data;
    }
}
