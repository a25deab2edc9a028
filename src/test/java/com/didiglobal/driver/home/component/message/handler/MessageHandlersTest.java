/*
 * Runs three message handlers against a recording queue listener, binding and unbinding messages
 * as the message centre would and checking what reaches the listener. Each handler gets the
 * listener through setManager before any message is bound. Timed removal is driven by advancing
 * Robolectric's main looper, so the handlers' delayed tasks run without real waiting.
 */
package com.didiglobal.driver.home.component.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.home.component.message.base.MessageIndex;
import com.didiglobal.driver.home.component.message.mannager.MessageQueueListener;
import com.didiglobal.driver.home.component.message.model.AirportPushData;
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage;
import com.didiglobal.driver.home.component.message.model.AnnounceMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The message strip's handlers, as the message centre drives them through its queue listener. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlersTest {

    /** The centre's listener as the card area sees it: one card at a time (state 1). */
    static class Strip implements MessageQueueListener {
        /**
         * Every index the handler adds, in order.
         */
        final List<MessageIndex> shown = new ArrayList<>();
        /**
         * Starts at -1 so an assertion can tell a real setCount call from none.
         */
        int count = -1;
        int limit;

        @Override public void setCount(int i) { count = i; }
        @Override public void add(MessageIndex index) { shown.add(index); }
        @Override public int getState() { return 1; }
        @Override public void clear() { }
        @Override public int getLimit() { return limit; }
        @Override public void setLimit(int limit) { this.limit = limit; }
    }

    @Test
    public void announcementIsShownForItsCategorySecondsThenLeaves() {
        CommonMessageHandler handler = new CommonMessageHandler();
        Strip strip = new Strip();
        handler.setManager(strip);
        AnnounceMessage message = new AnnounceMessage(2, 600, new TextAnnounce("{}"));

        // Binding shows the message at once and keeps it in the handler's items until its timer
        // runs.
        handler.onBind(message);
        assertEquals(List.of(message), strip.shown);
        assertEquals(1, handler.getItems().size());

        // Advances the main looper's clock by three seconds, which runs the handler's delayed
        // removal.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(handler.getItems().isEmpty());
        // Strip keeps only the last value given to setCount and setLimit, so both 3s are the
        // handler's latest reports.
        assertEquals(3, strip.count);
        assertEquals(3, strip.limit);
    }

    @Test
    public void airportQuitNoticeStaysOnTheFirstDismissAndGoesOnTheSecond() {
        AirportMessageHandler handler = new AirportMessageHandler();
        Strip strip = new Strip();
        handler.setManager(strip);
        AirportQueueMessage message = new AirportQueueMessage(2001, new AirportPushData(), null, false);

        handler.onBind(message);
        assertEquals(List.of(message), strip.shown);

        // The first unbind leaves the quit notice in the handler's items.
        handler.onUnbind(message);
        assertEquals(1, handler.getItems().size());
        // The second unbind of the same message removes it.
        handler.onUnbind(message);
        assertTrue(handler.getItems().isEmpty());
        // Strip keeps only the latest setCount, so 2 is the count the handler reported last.
        assertEquals(2, strip.count);
    }

    @Test
    public void hiddenBanNoticeWaitsUntilTheStripShowsAgain() {
        BanMessageHandler handler = new BanMessageHandler();
        Strip strip = new Strip();
        handler.setManager(strip);
        // Suspending before the bind means the notice must be held back rather than added.
        handler.suspend();
        handler.onBind(new com.didiglobal.driver.home.component.message.model.PushDataMessage(new com.didiglobal.driver.home.component.message.model.BanInfo()));
        assertTrue(strip.shown.isEmpty());

        // resume hands the held notice to the listener; exactly one add shows it was held once,
        // neither dropped nor doubled.
        handler.resume();
        assertEquals(1, strip.shown.size());
    }
}
