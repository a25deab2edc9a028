/*
 * Starts the staying area route and builds the StayingAreaMapActivity from the recorded intent. It
 * waits until the fence list has filled the chosen layout, presses confirm, and accepts the
 * confirmation sheet. It then checks that an update-fence request carrying f1 reaches the
 * LocalBffServer and that the page finishes.
 */
package com.didiglobal.driver.component.stayingarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.didiglobal.driver.common.Views.withText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The staying area page's panel (StayingAreaFragment, which the map page puts in): opened on the
 * route that the staying area setting builds, its confirm asks first and then saves the chosen
 * fences to the server, and the page closes once the server takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class StayingAreaFragmentTest {

    /**
     * One fence, f1, drawn as a three-point triangle with its own normal and selected colours.
     */
    private static final String FENCE = "{\"fenceId\":\"f1\",\"fenceDesc\":\"City centre\",\"fenceColor\":\"#3366FF\",\"fenceTrans\":0.3,"
            + "\"frameColor\":\"#3366FF\",\"frameTrans\":1,\"selectedFenceColor\":\"#FF6600\",\"selectedFenceTrans\":0.3,"
            + "\"selectedFrameColor\":\"#FF6600\",\"selectedFrameTrans\":1,\"fenceCenter\":{\"lat\":-33.87,\"lng\":151.17},"
            + "\"mapItem\":[{\"lat\":-33.9,\"lng\":151.1},{\"lat\":-33.9,\"lng\":151.2},{\"lat\":-33.8,\"lng\":151.2}]}";

    @Test
    public void theConfirmedChoiceIsSavedToTheServer() throws Exception {
        // The single reply body serves both the fence fetch and the save. Its currentFence f1
        // makes f1 the chosen fence.
        try (LocalBffServer server = LocalBffServer.answering(
                "{\"errno\":0,\"currentFence\":\"f1\",\"leastSelected\":1,\"fenceInfo\":[" + FENCE + "]}")) {
            // Robolectric only records the activity start, so the recorded intent is used to build
            // the page below.
            DRouter.build("unidriver://stayingArea/selected").start();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StayingAreaMapActivity.class.getName(), started.getComponent().getClassName());
            StayingAreaMapActivity page = Robolectric.buildActivity(StayingAreaMapActivity.class, started).setup().get();
            ViewGroup chosen = page.findViewById(R.id.staying_area_selected_layout);
            // The chosen list fills once the fence reply is handled, so the looper is idled until
            // it has a child.
            assertTrue(LocalBffServer.idleUntil(() -> chosen.getChildCount() > 0));
            // The first request recorded is the fence fetch.
            assertTrue(server.nextRequest().path.endsWith("dm-api/stay-regions/fence"));

            page.findViewById(R.id.confirm_btn).performClick();
            // Advances the main looper 400 ms so the delayed confirmation sheet is showing before
            // it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The button is found inside the latest dialog by its confirmation text.
            withText(sheet, page.getString(R.string.GDriver_Area_Confirmation_ejWq)).performClick();

            // The next request after the fetch is the save, and its body names f1.
            LocalBffServer.Request saved = server.nextRequest();
            assertTrue(saved.path.endsWith("dm-api/stay-regions/update-fence"));
            assertTrue(saved.body.contains("f1"));
            assertTrue(LocalBffServer.idleUntil(page::isFinishing));
        }
    }
}
