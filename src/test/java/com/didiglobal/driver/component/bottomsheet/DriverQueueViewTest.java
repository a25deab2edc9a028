package com.didiglobal.driver.component.bottomsheet;

import static org.junit.Assert.assertEquals;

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

/** The bottom sheet's airport queue card, driven by the queue pushes as its presenter reads them. */
@RunWith(RobolectricTestRunner.class)
public class DriverQueueViewTest {

    @Test
    public void quitPushShowsTheCardWithTitleAndReasonAndNoRows() {
        DriverQueueView view = new DriverQueueView(RuntimeEnvironment.getApplication());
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
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.driver_queue_info_group)).getChildCount());
    }

    @Test
    public void pushWithoutReasonHidesTheMessage() {
        DriverQueueView view = new DriverQueueView(RuntimeEnvironment.getApplication());
        NDriverQueuePushResponse push = new NDriverQueuePushResponse();
        push.msg = "Queue updated";

        view.startQueue(2001, push);

        assertEquals(View.GONE, view.findViewById(R.id.tv_driver_queue_message).getVisibility());
    }
}
