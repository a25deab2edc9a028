/*
 * Checks the rematch notice screen. Each test launches the activity with a five-second time, a
 * title and a content extra, then drives the main looper. The first test sends a local grab
 * broadcast; the second advances the clock across the countdown.
 */
package com.didi.gsui.orderflow.rematchorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The rematch notice: shows the push's message and closes on a grab or when its countdown ends. */
@RunWith(RobolectricTestRunner.class)
public class OrderRematchActivityTest {

    /**
     * Builds and sets up the activity with the three extras its notice reads; the time of 5 is
     * what the countdown label and the five-second timeout below are derived from.
     */
    private OrderRematchActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRematchActivity.class)
                .putExtra("params_rematched_message_time", 5)
                .putExtra("params_rematched_message_title", "Rematching")
                .putExtra("params_rematched_message_content", "Finding you a new trip");
        return Robolectric.buildActivity(OrderRematchActivity.class, intent).setup().get();
    }

    @Test
    public void aGrabClosesTheNotice() {
        OrderRematchActivity activity = start();
        // The time extra of 5 is shown with an "s" suffix.
        assertEquals("5s", ((TextView) activity.findViewById(R.id.time_duration_text)).getText().toString());
        assertEquals("Rematching", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action_order_grab_success"));
        // Local broadcasts are delivered through the main looper, so it must be idled before the
        // activity can react to the grab.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCountdownClosesTheNoticeAtItsEnd() {
        OrderRematchActivity activity = start();
        // After 4 of the 5 seconds the countdown has not ended, so the notice must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        // The fifth second completes the countdown, and only then does the activity finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
