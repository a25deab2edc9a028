/*
 * Runs WazeService under Robolectric with no Waze app answering, so the link fallback is the path
 * exercised. Each test builds the service from a start intent and advances the main looper 10
 * seconds, past the connect timeout. It then reads the activity the service launched. The link
 * depends on the extras: coordinates give an ll parameter, a lone address gives a percent-encoded
 * q parameter, and neither gives no launch.
 */
package com.didichuxing.map.maprouter.sdk.navi.waze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.map.route.RouteRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Waze navigation to the destination: the service connects to Waze, or opens Waze by its link when Waze does not answer. */
@RunWith(RobolectricTestRunner.class)
public class WazeServiceTest {

    @Test
    public void whenWazeDoesNotConnectTheServiceOpensWazeByItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // startWazeService only queues the service start and reports true. The queued intent is
        // then taken so the test can run the service itself.
        assertTrue(WazeService.startWazeService(app, new RouteRequest(-33.86, 151.21)));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WazeService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(WazeService.class, start).create().startCommand(0, 1);
        // Clears anything started during create and startCommand, so the next read sees only what
        // the timeout triggers.
        shadowOf(app).clearNextStartedActivities();
        // No Waze app answers before the connect timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The request's -33.86 and 151.21 become ll=-33.86,151.21, followed by navigate=yes.
        assertEquals("waze://?ll=-33.86,151.21&navigate=yes", opened.getData().toString());
    }

    @Test
    public void aStartWithoutDestinationOrQueryStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A latitude alone is neither a destination nor a query, so the service must launch
        // nothing.
        Intent start = new Intent(app, WazeService.class).putExtra("lat", -33.86);
        Robolectric.buildService(WazeService.class, start).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withOnlyAnAddressTheLinkSearchesWazeForIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, WazeService.class).putExtra("query", "10 George St");
        Robolectric.buildService(WazeService.class, start).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Spaces are encoded as %20, not +, so "10 George St" becomes q=10%20George%20St.
        assertEquals("waze://?q=10%20George%20St&navigate=yes", shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
