/*
 * Tests ControlPanelPresenter against the process-wide ControlPanelManager singleton and EventBus.
 * Each test first resets the singleton's state or flag, because an earlier test may have changed
 * it. Take-rate segments are built as JSON around TimeUtils' NTP time, passed through Gson into
 * DZeroTakeRateTime, and handed to the presenter. The main looper is then idled so the presenter's
 * posted work runs before the flag is read.
 */
package com.didiglobal.driver.component.controlpanelnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.base.holder.TakeRateTimeHolder;
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController;
import com.didiglobal.driver.nmodel.bffdata.DZeroTakeRateTime;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The home control panel's presenter: going offline idles the panel and tells the bus; a zero
 * take-rate segment raises the panel's flag while it runs and lowers it when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelPresenterTest {

    /**
     * Last OnlineStatusEvent delivered while the test object is registered; null until one
     * arrives.
     */
    private OnlineStatusEvent received;

    /**
     * EventBus calls this only while the instance is registered, on the posting thread.
     */
    @Subscribe
    public void onOnline(OnlineStatusEvent event) {
        received = event;
    }

    @Test
    public void goingOfflineIdlesThePanelAndPostsTheOfflineState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControlPanelPresenter presenter = new ControlPanelPresenter(activity);
        // Starting from START_OFF makes the move to IDLE observable whatever an earlier test left
        // behind.
        ControlPanelManager.Companion.getInstance().setState(IStateController.State.START_OFF);
        // Registered only around the call. Delivery to this subscriber happens on the posting
        // thread, so received is already set when onDriverOffline returns.
        EventBus.getDefault().register(this);
        try {
            presenter.onDriverOffline();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNotNull(received);
        // A false flag is the offline state being posted.
        assertFalse(received.flag);
        assertEquals(IStateController.State.IDLE, ControlPanelManager.Companion.getInstance().getState());
    }

    @Test
    public void aTakeRateSegmentRaisesTheFlagUntilItEnds() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControlPanelPresenter presenter = new ControlPanelPresenter(activity);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The segment began a minute ago and ends two seconds ahead. For example, an NTP time of
        // 12:00:00 gives start 11:59:00 and end 12:00:02, formatted to whole seconds.
        long now = TimeUtils.getNtpTimeMillis();
        String json = "{\"timesegs\":[{\"start\":\"" + format.format(new Date(now - 60_000))
                + "\",\"end\":\"" + format.format(new Date(now + 2_000)) + "\"}]}";
        // Cleared first so the true read below can only come from the segment.
        ControlPanelManager.Companion.getInstance().setFlag(false);

        presenter.onDZeroTakeRateTime(new TakeRateTimeHolder(new Gson().fromJson(json, DZeroTakeRateTime.class)));
        // Runs the main-looper tasks the presenter posted, so the flag is set before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ControlPanelManager.Companion.getInstance().getFlag());

        // The segment's end is read from the clock, so the wall clock has to pass it too.
        Thread.sleep(3_000);
        // After the real three-second sleep the clock is past the segment's end. Advancing the
        // looper three seconds runs any delayed task scheduled up to then, which lowers the flag.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ControlPanelManager.Companion.getInstance().getFlag());
    }

    @Test
    public void aTakeRateReplyWithoutSegmentsAfterOneWithSegmentsIsTakenQuietly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControlPanelPresenter presenter = new ControlPanelPresenter(activity);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = TimeUtils.getNtpTimeMillis();
        String json = "{\"timesegs\":[{\"start\":\"" + format.format(new Date(now - 60_000))
                + "\",\"end\":\"" + format.format(new Date(now + 60_000)) + "\"}]}";
        // This segment lasts a minute past now, so it is still running when the second reply
        // arrives.
        ControlPanelManager.Companion.getInstance().setFlag(false);

        presenter.onDZeroTakeRateTime(new TakeRateTimeHolder(new Gson().fromJson(json, DZeroTakeRateTime.class)));
        ShadowLooper.idleMainLooper();
        // "{}" gives an object with no timesegs. The call must not throw, and it must not lower
        // the flag raised by the first reply.
        presenter.onDZeroTakeRateTime(new TakeRateTimeHolder(new Gson().fromJson("{}", DZeroTakeRateTime.class)));

        // Still true because the first segment has not ended.
        assertTrue(ControlPanelManager.Companion.getInstance().getFlag());
    }
}
