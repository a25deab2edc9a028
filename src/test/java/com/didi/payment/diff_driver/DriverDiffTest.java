/*
 * Checks two driver-side paths of the regional item system. The first lookup on the diff manager
 * triggers its initialisation, and the items it returns carry the driver's rules. The push
 * listener decodes raw push bytes and posts only one message type to EventBus. The test catches
 * those posts through its own subscriber method while it is registered.
 */
package com.didi.payment.diff_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.push.protobuf.CommonMsgReq;
import com.didiglobal.driver.au.R;
import com.pribeno.diff_base.DiffManager;
import com.pribeno.diff_base.api.DiffKycGuideRule;
import com.pribeno.diff_base.api.DiffTransferAmountTip;
import com.pribeno.diff_base.bean.Snippet;
import com.pribeno.diff_base.event.InnerMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.ByteString;

/** The driver's regional items: the first lookup routes to the diff index, which registers them. */
@RunWith(RobolectricTestRunner.class)
public class DriverDiffTest {

    /**
     * Stays null until a matching event arrives; the test reads it right after onReceive, which
     * relies on delivery on the posting thread.
     */
    private InnerMessageEvent received;

    @Subscribe
    public void onEvent(InnerMessageEvent event) {
        received = event;
    }

    @Test
    public void firstLookupRegistersTheDriversItems() {
        Application app = RuntimeEnvironment.getApplication();

        // Nothing else has touched the manager yet, so this lookup is what initialises it.
        Object guide = DiffManager.INSTANCE.getItem("diff_wallet_guide");
        assertTrue(DiffManager.INSTANCE.getInitialized());
        assertTrue(((DiffKycGuideRule) guide).showGuideRule());

        DiffTransferAmountTip tip = DiffManager.INSTANCE.findItem("diff_wallet_transfer_amount_tip");
        assertFalse(tip.isEnableClick());
        assertEquals(app.getString(R.string.GRider_optimization_Shortfall_ajoF), tip.getWarningMsg(app));
        // Without a context the tip falls back to an empty message instead of a resource string.
        assertEquals("", tip.getWarningMsg(null));
    }

    /**
     * Builds a push as the listener receives it: the request's bytes become the payload of an
     * outer message of type 0.
     */
    private static byte[] push(int type, String msg) {
        CommonMsgReq req = new CommonMsgReq.Builder().recommond_type(type).recommond_msg(msg).build();
        return new BinaryMsg.Builder().type(0).payload(ByteString.of(req.toByteArray())).build().toByteArray();
    }

    @Test
    public void onlyAnInnerMessagePushIsPostedAndABrokenPushIsDropped() {
        EventBus.getDefault().register(this);
        try {
            DriverPushListener listener = new DriverPushListener();
            // A push of type 100 and a byte array that does not parse must both be ignored without
            // throwing, which leaves received null.
            listener.onReceive(push(100, "{\"inner_message\":\"ignored\"}"));
            listener.onReceive(new byte[]{1, 2, 3});
            assertNull(received);

            // A push of type 270 is posted: its "inner_message" field becomes the event's message
            // and its "text" becomes a sticky Snippet.
            listener.onReceive(push(270, "{\"inner_message\":\"Frozen\",\"text\":\"Wallet frozen\"}"));
            assertEquals("Frozen", received.message);
            assertEquals("Wallet frozen", EventBus.getDefault().getStickyEvent(Snippet.class).getContent());
        } finally {
            // Unregistering and dropping sticky events keep this test's subscriber and Snippet
            // away from other tests.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
