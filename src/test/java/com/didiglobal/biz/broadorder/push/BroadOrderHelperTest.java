/*
 * Tests the grab result push on the helper singleton. The pending order id in BroadOrderConfig is
 * cleared only by a SUCCESS result whose order id matches it. On that success the id becomes the
 * serial order id and the TTS chance editor reads 2. The config objects are shared singletons, so
 * the TTS config is reset around the test.
 */
package com.didiglobal.biz.broadorder.push;

import static org.junit.Assert.assertEquals;

import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig;
import com.didiglobal.driver.order.broad.BroadOrderConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grab result push: only a success for the order being grabbed ends the grab. */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderHelperTest {

    @After
    public void tearDown() {
        // Resets the TTS singleton so the value checked here does not leak into other tests.
        TtsChanceConfig.INSTANCE.resetDefaults();
    }

    @Test
    public void aSuccessForTheOrderBeingGrabbedEndsTheGrabAndAnyOtherLeavesIt() {
        // Reset before the calls too, so the asserted 2 comes only from this test's results.
        TtsChanceConfig.INSTANCE.resetDefaults();
        BroadOrderConfig.getInstance().setPendingOrderId("o-9");

        // A success for another order ("o-8") leaves the pending "o-9" untouched.
        BroadOrderHelper.getInstance().onStriveResult(result("o-8", StriveOrderResult.StriveOrderResultCode.SUCCESS));
        assertEquals("o-9", BroadOrderConfig.getInstance().getPendingOrderId());

        // The same order, with the enum code at position 1, also leaves the pending id in place.
        BroadOrderHelper.getInstance().onStriveResult(result("o-9", StriveOrderResult.StriveOrderResultCode.values()[1]));
        assertEquals("o-9", BroadOrderConfig.getInstance().getPendingOrderId());

        BroadOrderHelper.getInstance().onStriveResult(result("o-9", StriveOrderResult.StriveOrderResultCode.SUCCESS));
        // The ending success clears the pending id to an empty string, not null.
        assertEquals("", BroadOrderConfig.getInstance().getPendingOrderId());
        assertEquals("o-9", BroadOrderConfig.getInstance().getSerialOrderId());
        assertEquals(2, TtsChanceConfig.INSTANCE.getEditor());
    }

    private static StriveOrderResult result(String orderId, StriveOrderResult.StriveOrderResultCode code) {
        StriveOrderResult result = new StriveOrderResult();
        result.setOrderID(orderId);
        result.setStriveOrderResultCode(code);
        return result;
    }
}
