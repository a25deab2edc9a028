/*
 * Checks the queue card's startQueue, which takes a push code and a queue push and fills the
 * title, the reason message and the info rows. With code 2001 and a message, the card becomes
 * visible with msg as its title, shows the reason only when it is set, and adds no info rows. The
 * last test starts one card with 2000 and a later one with 2001, then checks that the main looper
 * has nothing left to run.
 */
package com.didiglobal.driver.component.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.component.bottomsheet.subcomponent.driverqueue.DriverQueueView;
import com.didiglobal.driver.component.driverqueue.model.NDriverQueuePushResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bottom sheet's airport queue card, driven by the queue pushes as its presenter reads them;
 * only the card of the latest push fetches the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverQueueViewTest {

    @Test
    public void quitPushShowsTheCardWithTitleAndReasonAndNoRows() {
        DriverQueueView view = new DriverQueueView(RuntimeEnvironment.getApplication());
        // The card starts hidden, so the visibility check below shows that startQueue itself makes
        // it visible.
        view.setVisibility(View.GONE);
        NDriverQueuePushResponse push = new NDriverQueuePushResponse();
        push.msg = "You left the queue";
        push.reason = "Outside the airport area";

        view.startQueue(2001, push);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("You left the queue", ((TextView) view.findViewById(R.id.tv_driver_queue__title)).getText().toString());
        TextView message = view.findViewById(R.id.tv_driver_queue_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Outside the airport area", message.getText().toString());
        // This push carries no queue rows, so the info group stays empty.
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.driver_queue_info_group)).getChildCount());
    }

    @Test
    public void pushWithoutReasonHidesTheMessage() {
        DriverQueueView view = new DriverQueueView(RuntimeEnvironment.getApplication());
        NDriverQueuePushResponse push = new NDriverQueuePushResponse();
        push.msg = "Queue updated";

        view.startQueue(2001, push);

        // With no reason, the message view is GONE rather than showing empty text.
        assertEquals(View.GONE, view.findViewById(R.id.tv_driver_queue_message).getVisibility());
    }

    @Test
    public void aStopPushEndsTheQueueFetchOfTheEarlierCard() {
        DriverQueueView earlier = new DriverQueueView(RuntimeEnvironment.getApplication());
        DriverQueueView later = new DriverQueueView(RuntimeEnvironment.getApplication());
        // Idling first runs whatever the two constructors posted, so the final idle check sees
        // only work left by startQueue.
        shadowOf(Looper.getMainLooper()).idle();
        NDriverQueuePushResponse start = new NDriverQueuePushResponse();
        start.msg = "You are in the queue";
        // The earlier card is started with code 2000 before the later card's 2001 push arrives.
        earlier.startQueue(2000, start);
        NDriverQueuePushResponse stop = new NDriverQueuePushResponse();
        stop.msg = "You left the queue";

        later.startQueue(2001, stop);

        // Nothing is left to run: the earlier card's queue fetch was dropped with its poll.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
