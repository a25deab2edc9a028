/*
 * Runs OrderGrabModel's countdown on the Robolectric main looper. Each listener callback is
 * recorded as text, so the order of events can be compared as one list. The first test uses a
 * 2-second claim period and a 4-second wait and checks when a grab is allowed. The second checks
 * that a grabbed order stops counting.
 */
package com.didiglobal.biz.broadorder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didichuxing.driver.broadorder.orderpage.cache.OrderCountdownListener;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The order page's countdown: no grab during the claim period, then the wait time runs out. */
@RunWith(RobolectricTestRunner.class)
public class OrderGrabModelTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void grabOpensAfterTheClaimPeriodAndClosesWhenTheWaitTimeRunsOut() {
        BroadOrder order = new BroadOrder();
        order.noClaimPeriod = 2;
        order.mTWait = 4;
        OrderGrabModel model = new OrderGrabModel(order, new Recorder());

        model.start();
        assertFalse(model.canGrab());
        // During the 2-second claim period the listener hears "delayed 2" and "delayed 1" and
        // grabbing is refused; after it, grabbing is allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(model.canGrab());

        // While a grab runs, canGrab is false, and resetCountdown allows it again.
        model.startGrab();
        assertTrue(model.isStriving());
        assertFalse(model.canGrab());
        model.resetCountdown();
        assertTrue(model.canGrab());

        // The wait of 4 includes the claim period, so 4 - 2 = 2 ticks remain, then finish. Three
        // more seconds covers them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(model.isCountdownFinished());
        assertFalse(model.canGrab());
        assertEquals(List.of("delayed 2", "delayed 1", "start", "tick 2", "tick 1", "finish"), events);
    }

    @Test
    public void aFinishedOrderNoLongerCountsDown() {
        BroadOrder order = new BroadOrder();
        order.mTWait = 5;
        OrderGrabModel model = new OrderGrabModel(order, new Recorder());
        model.start();
        // With no time passing, one idle runs only the start and the first tick of 5.
        shadowOf(Looper.getMainLooper()).idle();
        // After setGrabbed, six more seconds add no ticks and no finish, and the model reports
        // finished.
        model.setGrabbed();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(model.isFinished());
        assertEquals(List.of("start", "tick 5"), events);
    }

    /**
     * An inner, non-static class, so it can append to the test's events list.
     */
    private class Recorder implements OrderCountdownListener {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onStartDelayed(long delayTime) {
            events.add("delayed " + delayTime);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onTick(long seconds) {
            events.add("tick " + seconds);
        }
    }
}
