/*
 * Tests the state check page and its request. The first test opens StateDetectActivity, sees the
 * running header, then hands RESULT to StateDetectedHandler. The list first uses DetectingAdapter
 * with one row per subitem, and after five seconds of looper time it switches to
 * DetectedResultAdapter. The second test turns on the status_check_optimization toggle, stores a
 * heat map config, and checks that the request carries is_open_location=0. Its finally block turns
 * the toggle off again.
 */
package com.didiglobal.driver.gsui.statedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.gsui.statedetected.request.StateDetectRequest;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.protobuf.StateDetectedHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The state check: the page starts a check and shows its running header; the check's push plays
 * the check rows one by one, then lists the summary and each problem found. The optimized check
 * tells the server whether location is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StateDetectActivityTest {

    /**
     * Two subitems give the checking list two rows. The summary plus the one detail give the
     * result list two rows.
     */
    private static final String RESULT = "{\"status\":1,\"summary\":\"Not ready for trips\","
            + "\"subitems\":[{\"status\":0,\"desc\":\"GPS\"},{\"status\":1,\"desc\":\"Network\"}],"
            + "\"details\":[{\"item_status\":1,\"title\":\"Network is off\",\"content\":\"Turn on mobile data\"}]}";

    @Test
    public void checkPushPlaysTheRowsThenListsTheProblems() {
        StateDetectActivity page = Robolectric.buildActivity(StateDetectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.detect_ing_header_layout).getVisibility());

        // The handler is built on its own, with no reference to the page, yet its result reaches
        // the open page.
        new StateDetectedHandler().handle(RESULT);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.detect_recyler);
        assertTrue(list.getAdapter() instanceof DetectingAdapter);
        assertEquals(2, list.getAdapter().getItemCount());

        // Five seconds of simulated time lets the row-by-row playback finish, after which the
        // list's adapter is replaced with the result adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(list.getAdapter() instanceof DetectedResultAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void optimizedCheckReportsLocationOffWhileItIsDenied() throws Exception {
        // The toggle value is JSON: allow true with the param allow 1 turns the optimized check
        // on.
        Toggles.set("status_check_optimization", "{\"allow\":true,\"params\":{\"allow\":1}}");
        DIndexInfoData.HeatMapInfo heatMap = new DIndexInfoData.HeatMapInfo();
        heatMap.defaultMap = 1;
        heatMap.supportMapList = List.of(1);
        DriverPreferences.getInstance().setLastHeatMapConfig(heatMap);
        try (LocalBffServer server = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":0}")) {
            new StateDetectRequest().checkDriverStatus(null);
            LocalBffServer.Request sent = server.nextRequest();
            // The parameter may travel in the query string or the body, so both are searched. The
            // joined string also serves as the failure message.
            String params = sent.query + " " + sent.body;
            // Robolectric grants no runtime permissions by default, so location counts as denied
            // here.
            assertTrue(params, params.contains("is_open_location=0"));
        } finally {
            // Resetting the toggle in finally keeps it from reaching later tests even when an
            // assertion fails.
            Toggles.set("status_check_optimization", "{\"allow\":false}");
        }
    }
}
