/*
 * Covers small rules in the driver SDK, one test each, with no shared state in the test class. The
 * rules are push envelope parsing, object storage and chained writes in SharedPreferencesStorage,
 * StriveOrderResult's bidder setter, OrderSettingBridge acting as a StatsService, and
 * DestinationStatusCallback's success check. Static state such as the destination status is reset
 * where a test changes it.
 */
package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.homepage.destination.DestinationStatusCallback;
import com.didichuxing.driver.homepage.destination.DestinationStatusManager;
import com.didichuxing.driver.homepage.model.NDriverDestinationStatus;
import com.didichuxing.driver.broadorder.orderpage.pojo.TendererInfo;
import com.didichuxing.driver.sdk.push.BasePushReceiver;
import com.didichuxing.driver.sdk.storage.SharedPreferencesStorage;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.theme.OrderSettingBridge;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.service_api.proxy.StatsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * The rules under the driver SDK's jobs: what a push receiver passes on, how stored objects and chained
 * writes behave, which bidder a strive result keeps, and the order settings as StatsProxy's
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverSdkRulesTest {

    @Test
    public void aPushReceiverPassesOnReadableEnvelopesOnly() {
        List<BinaryMsg> messages = new ArrayList<>();
        // onMessage appends each message the receiver passes on, so the list shows what got
        // through.
        BasePushReceiver receiver = new BasePushReceiver(1, 2) {
            @Override
            public void onMessage(BinaryMsg msg) {
                messages.add(msg);
            }
        };
        // Bytes that do not parse as a BinaryMsg never reach onMessage, and onReceive does not
        // throw.
        receiver.onReceive(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x01});
        assertTrue(messages.isEmpty());

        // A well-formed message of type 2 with a "fee" payload is serialized and fed back in; it
        // reaches onMessage with its payload intact.
        BinaryMsg sent = new BinaryMsg.Builder().type(2).payload(ByteString.encodeUtf8("fee")).build();
        receiver.onReceive(sent.toByteArray());
        assertEquals(1, messages.size());
        assertEquals("fee", messages.get(0).payload.utf8());
    }

    @Test
    public void storedObjectsComeBackAndChainedWritesWaitForApply() {
        SharedPreferencesStorage storage = StorageFactory.create("driver_sdk_rules");
        ArrayList<String> levels = new ArrayList<>(List.of("600", "900"));
        // putObject followed by getObject returns an equal list; storing null makes getObject
        // return the given default, here null.
        storage.putObject("levels", levels);
        assertEquals(levels, storage.getObject("levels", null));
        storage.putObject("levels", null);
        assertNull(storage.getObject("levels", null));
        storage.putString("broken", "not base64 ###");
        // A stored string that getObject cannot read as an object yields the default, "fallback".
        assertEquals("fallback", storage.getObject("broken", "fallback"));

        // Chained puts are held until apply, so the read before apply still returns the default
        // "".
        storage.putStringChained("city", "sydney").putIntChained("count", 3);
        assertEquals("", storage.getString("city", ""));
        // apply(null) writes both held values without a callback; the city and the count are then
        // visible.
        storage.apply(null);
        assertEquals("sydney", storage.getString("city", ""));
        assertEquals(3, storage.getInt("count", 0));
    }

    @Test
    public void anApplyWithACallbackReportsTheWrite() {
        SharedPreferencesStorage storage = StorageFactory.create("driver_sdk_rules");
        List<Boolean> results = new ArrayList<>();
        // apply with a callback reports the write's result exactly once, as true, and the value is
        // then readable.
        storage.putStringChained("city", "perth").apply(results::add);
        assertEquals(List.of(true), results);
        assertEquals("perth", storage.getString("city", ""));
    }

    @Test
    public void aStriveResultKeepsItsBidderUntilAValidOneComes() {
        // The first bidder, with id "d1", is kept; a later bidder without an id and a null both
        // leave it in place.
        StriveOrderResult result = new StriveOrderResult();
        TendererInfo mine = new TendererInfo();
        mine.setTendererId("d1");
        result.setMyTendererInfo(mine);
        result.setMyTendererInfo(new TendererInfo());
        result.setMyTendererInfo(null);
        assertSame(mine, result.getMyTendererInfo());
        // isBargain is never set, so it stays null.
        assertNull(result.getIsBargain());
    }

    @Test
    public void theOrderSettingsAnswerAsTheStatsService() {
        StatsService stats = new OrderSettingBridge();
        // The tag "600,900" is only queued, so getSessionId still returns null before any fee is
        // recorded.
        stats.setTag("600,900");
        assertNull(stats.getSessionId());
        // A recorded fee is written at once, and the queued levels with it.
        stats.record("o1", 12.5);
        // A fee for an empty order id is not stored, which leaves "o1" as the only entry in the
        // fee map.
        stats.record("", 3);
        assertEquals("600,900", stats.getSessionId());
        assertEquals(Double.valueOf(12.5), OrderSetting.getInstance().getOrderBillFeeMap().get("o1"));
        assertEquals(1, OrderSetting.getInstance().getOrderBillFeeMap().size());
    }

    @Test
    public void onlyASuccessfulAnswerChangesWhetherTheDestinationIsHidden() {
        // Resets the shared destination status to 0, so the first check starts from not hidden.
        DestinationStatusManager.setDestinationStatus(0);
        DestinationStatusCallback callback = new DestinationStatusCallback();
        NDriverDestinationStatus hide = new NDriverDestinationStatus();
        // The hide flag is set but errno is left at its default, and the answer is not treated as
        // a success.
        hide.driverDestinationHide = 1;
        callback.onSuccess("status", hide);
        assertFalse(DestinationStatusManager.INSTANCE.isDestinationHidden());

        // With errno set to 0 the same answer counts as a success and hides the destination.
        hide.setErrno(0);
        callback.onSuccess("status", hide);
        assertTrue(DestinationStatusManager.INSTANCE.isDestinationHidden());

        NDriverDestinationStatus failed = new NDriverDestinationStatus();
        // An answer with errno 5 and a null answer both leave the hidden state as it was.
        failed.setErrno(5);
        callback.onSuccess("status", failed);
        callback.onSuccess("status", null);
        assertTrue(DestinationStatusManager.INSTANCE.isDestinationHidden());
        // Resets the static status so later tests do not see a hidden destination.
        DestinationStatusManager.setDestinationStatus(0);
    }
}
