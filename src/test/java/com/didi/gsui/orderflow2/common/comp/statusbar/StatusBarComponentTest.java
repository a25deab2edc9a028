/*
 * Builds the status bar through its factory on a Robolectric activity, then drives it the way the
 * page does. Events posted on the default EventBus after the presenter's state is restored are
 * expected to set the visibility of the handle and the message box. A zero-second timer is
 * expected to fire its callback once the main looper is idled.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.gsui.orderflow2.holder.ConfirmBox;
import com.didi.gsui.orderflow2.holder.SwitchBox;
import com.didiglobal.driver.au.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The serving page's status bar component: its factory makes the bar and its presenter and binds
 * them; while the presenter lives, the drawer's events show and hide the bar's handle and message
 * box.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarComponentTest {

    @Test
    public void drawerEventsReachTheBarWhileThePresenterLives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        StatusBarMvpFactory factory = new StatusBarMvpFactory();
        // The view and the presenter are read only after create, which is the call that makes them
        // here.
        factory.create(activity, parent, "status_bar");
        StatusBarView bar = (StatusBarView) factory.getComponentView();
        StatusBarPresenter2 presenter = factory.getPresenter();
        // The bar is its own view, so findViewById on the bar below searches the component's
        // layout.
        assertSame(bar, bar.getView());

        // Null passes no saved state, and both posts come after this call.
        presenter.onRestoreState(null);
        EventBus.getDefault().post(new ConfirmBox(false));
        EventBus.getDefault().post(new SwitchBox(true));
        // ConfirmBox(false) followed by SwitchBox(true) is expected to leave the handle GONE and
        // the message box VISIBLE.
        assertEquals(View.GONE, bar.findViewById(R.id.status_bar_handle).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.msg_box_container).getVisibility());

        // After onInit, a ConfirmBox(true) post is still expected to leave the handle GONE.
        presenter.onInit();
        EventBus.getDefault().post(new ConfirmBox(true));
        assertEquals(View.GONE, bar.findViewById(R.id.status_bar_handle).getVisibility());
    }

    @Test
    public void aTimerOfZeroSecondsFinishesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        StatusBarMvpFactory factory = new StatusBarMvpFactory();
        factory.create(activity, parent, "status_bar");
        StatusBarView bar = (StatusBarView) factory.getComponentView();

        // A one-element array lets the lambda count calls, because a lambda can only capture
        // effectively final locals.
        int[] finished = new int[1];
        bar.startTimer(0, () -> finished[0]++);
        // Idling the main looper runs what the timer posted, and a count of exactly 1 rules out
        // both a missed finish and a repeated one.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished[0]);
    }
}
