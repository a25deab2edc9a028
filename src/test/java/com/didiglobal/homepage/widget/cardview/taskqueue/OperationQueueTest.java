/*
 * Checks that OperationQueue removes a waiting task by its tag. Three tasks are queued for time 0
 * before the queue starts, and the first is removed. The third task releases a latch, and the test
 * then expects only the second to have recorded a run.
 */
package com.didiglobal.homepage.widget.cardview.taskqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class OperationQueueTest {

    @Test
    public void aWaitingTaskRemovedByItsTagNeverRuns() throws Exception {
        OperationQueue queue = new OperationQueue();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // All three share time 0. The assertion after the latch needs b to have run before c, so
        // tasks with equal times are expected to run in the order added.
        queue.addAtTime(0, "card_a_delete", () -> { ran.add("card_a_delete"); return Unit.INSTANCE; });
        queue.addAtTime(0, "card_b_delete", () -> { ran.add("card_b_delete"); return Unit.INSTANCE; });
        queue.addAtTime(0, "card_c_delete", () -> { done.countDown(); return Unit.INSTANCE; });
        // Removal happens before start, while all three are still waiting, so a has no chance to
        // run.
        queue.removeByTag("card_a_delete");
        queue.start();
        try {
            // The 5-second bound makes a stalled queue fail the test instead of hanging it.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(Collections.singletonList("card_b_delete"), ran);
        } finally {
            // Stopped in finally, so the queue is halted even when an assertion fails.
            queue.stop();
        }
    }
}
