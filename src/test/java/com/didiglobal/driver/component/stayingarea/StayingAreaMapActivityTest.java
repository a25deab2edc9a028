package com.didiglobal.driver.component.stayingarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The staying area map (declared; nothing in the slice opens it): once its map is ready it fetches
 * the city's fences, draws them and lists the current fence as the first chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class StayingAreaMapActivityTest {

    private static final String FENCE = "{\"fenceId\":\"%s\",\"fenceDesc\":\"%s\",\"fenceColor\":\"#3366FF\",\"fenceTrans\":0.3,"
            + "\"frameColor\":\"#3366FF\",\"frameTrans\":1,\"selectedFenceColor\":\"#FF6600\",\"selectedFenceTrans\":0.3,"
            + "\"selectedFrameColor\":\"#FF6600\",\"selectedFrameTrans\":1,\"fenceCenter\":{\"lat\":-33.87,\"lng\":151.17},"
            + "\"mapItem\":[{\"lat\":-33.9,\"lng\":151.1},{\"lat\":-33.9,\"lng\":151.2},{\"lat\":-33.8,\"lng\":151.2}]}";

    @Test
    public void theCitysFencesAreFetchedAndTheCurrentOneIsListedAsChosen() throws Exception {
        String reply = "{\"errno\":0,\"currentFence\":\"f2\",\"leastSelected\":1,\"fenceInfo\":["
                + String.format(FENCE, "f1", "Airport") + "," + String.format(FENCE, "f2", "City centre") + "]}";
        // No staying area is set yet (the manager lives once a process, and an earlier test may have set one).
        StayingAreaManager.getInstance().applySetting(new StayingAreaSettingModel());
        try (LocalBffServer server = LocalBffServer.answering(reply)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StayingAreaMapActivity.class);
            StayingAreaMapActivity page = Robolectric.buildActivity(StayingAreaMapActivity.class, intent).setup().get();

            ViewGroup chosen = page.findViewById(R.id.staying_area_selected_layout);
            assertTrue(LocalBffServer.idleUntil(() -> chosen.getChildCount() > 0));
            assertTrue(server.nextRequest().path.endsWith("dm-api/stay-regions/fence"));
            assertEquals(1, chosen.getChildCount());
            assertEquals("City centre", ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
