/*
 * Checks PushMessageDispatcher.dispatch on binary push messages built here from wire-encoded
 * payloads. A pay message must broadcast ACTION_GET_PAYMENT with its order id and return a plain
 * TextAnnounce. For a broadcast message, show_type chooses the announcement class. An unhandled
 * show type, or a message of type 1 with an empty payload, gives null. The helpers wrap any
 * payload in a BinaryMsg whose type is the PushMessageType's numeric value.
 */
package com.didiglobal.driver.core.support.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.push.protobuf.DriverMsgBroadcastReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverMsgPayReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/** Pushed broadcast and pay messages, turned into the announcements that the message box and home store and show. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDispatcherTest {

    /**
     * Serialises the payload with toByteArray and stores those bytes as the message payload, with
     * the enum's numeric value as the type.
     */
    private static BinaryMsg push(PushMessageType type, com.squareup.wire.Message payload) {
        return new BinaryMsg.Builder().type(type.getValue()).payload(ByteString.of(payload.toByteArray())).build();
    }

    /**
     * Every field except show_type is fixed, so the tests vary only the show type.
     */
    private static BinaryMsg broadcast(int showType) {
        return push(PushMessageType.kPushMessageTypeDriverMsgBroadcastReq, new DriverMsgBroadcastReq.Builder()
                .msg_id("m1").title("Notice").text("Airport queue is short").show_type(showType)
                .voice_url("https://voice").pic_url("https://pic").need_show(0).build());
    }

    @Test
    public void aPayPushTellsTheTripEndAndBecomesAPlainTextAnnouncement() {
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("ACTION_GET_PAYMENT"));

        TextAnnounce announce = (TextAnnounce) PushMessageDispatcher.dispatch(push(PushMessageType.kPushMessageTypeDriverMsgPayReq,
                new DriverMsgPayReq.Builder().oid("o7").msg_id("p1").text("Passenger paid").build()));
        // The payment intent goes through LocalBroadcastManager, and idling lets a delivery that
        // is still queued reach the receiver.
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals("o7", heard.get(0).getStringExtra("params_oid"));
        assertEquals("Passenger paid", announce.getContent());
        // A pay message gives show type 0 and no speech.
        assertEquals(0, announce.getShowType());
        assertFalse(announce.isTTS());
    }

    @Test
    public void theShowTypePicksTheAnnouncement() {
        // Worked cases: show_type 1 gives a spoken TextAnnounce, 2 gives a BroadcastAnnounce
        // carrying the voice url, 3 gives an ImageAnnounce carrying the picture url, and 4 gives
        // null.
        TextAnnounce spoken = (TextAnnounce) PushMessageDispatcher.dispatch(broadcast(1));
        assertTrue(spoken.isTTS());
        assertTrue(spoken.isNeedShow());
        assertEquals("Notice", spoken.getTitle());
        assertEquals("https://voice", ((BroadcastAnnounce) PushMessageDispatcher.dispatch(broadcast(2))).getVoiceUrl());
        assertEquals("https://pic", ((ImageAnnounce) PushMessageDispatcher.dispatch(broadcast(3))).getUrl());
        assertNull(PushMessageDispatcher.dispatch(broadcast(4)));
        // A message of type 1 with an empty payload must give null rather than throw.
        assertNull(PushMessageDispatcher.dispatch(new BinaryMsg.Builder().type(1).payload(ByteString.EMPTY).build()));
    }
}
