/*
 * Feeds one parsed heat response with a single fence to BroadResourceDrawerManager on a DidiMap2
 * and counts the polygons tagged b1_polygon. HeatMapPrefs is expected to gate drawing: with the
 * board heat map off nothing is drawn, and the same data draws one polygon once it is on.
 */
package com.didi.map.sdk.broadorder.drawer;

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

/** The board's heat layer of the broadcast-order screen: drawn only while the board heat map is on. */
@RunWith(RobolectricTestRunner.class)
public class BroadResourceDrawerManagerTest {

    /**
     * One fence with id b1 and three vertices, in a response whose reqType of 1 matches the
     * request type set in the prefs below.
     */
    private static final String RESPONSE = "{\"errno\":0,\"reqType\":1,\"heatData\":{\"sessionId\":\"b1\","
            + "\"add\":[{\"fenceId\":\"b1\",\"vertexes\":\"116.30,39.90#116.31,39.90#116.31,39.91\","
            + "\"fenceColor\":\"#00FF00\",\"fenceTrans\":0.5}]}}";

    @Test
    public void boardHeatDataIsDroppedWhileTheBoardHeatMapIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        DidiMap2 map = new DidiMap2(context, new FrameLayout(context), MapVendor.GOOGLE);
        BroadResourceDrawerManager manager = new BroadResourceDrawerManager(context, map);
        HeatMapPrefs prefs = HeatMapPrefs.getOrCreateInstance();
        // The request type is set to 1, matching the reqType in RESPONSE.
        prefs.setHeatMapReqType(1);

        prefs.setShowBoardHeatMap(false);
        manager.showHeatMapData(parse(), false);
        // Zero polygons are expected while the board heat map is off.
        assertEquals(0, map.getElementsByTag("b1_polygon").size());

        prefs.setShowBoardHeatMap(true);
        manager.showHeatMapData(parse(), false);
        assertEquals(1, map.getElementsByTag("b1_polygon").size());
    }

    /**
     * Each call parses a fresh object and runs HeatMapProcessor on it before it reaches the
     * manager.
     */
    private static HeatMapData parse() {
        HeatMapData data = new Gson().fromJson(RESPONSE, HeatMapData.class);
        HeatMapProcessor.processHeatData(data);
        return data;
    }
}
