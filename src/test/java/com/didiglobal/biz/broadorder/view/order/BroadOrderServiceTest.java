package com.didiglobal.biz.broadorder.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.driver.common.ActivityStacks;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrderV2OrderDetail;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The registry's state-restore service shows the cached broadcast order in its window. The started
 * program's lifecycle service counts the app as in the foreground only with the overlay permission;
 * without it the order dialog waits for the top activity's next resume. The order card takes the
 * order into the grab store, and another order while the window shows is filtered.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderServiceTest {

    public static class Host extends RawActivity {
    }

    @After
    public void tearDown() {
        OrderWindowManager.getInstance().dismissDialog();
    }

    private static BroadOrderService showCachedOrder() throws ReflectiveOperationException {
        ActivityStacks.trackThisApplication();
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup().pause();
        ShadowSettings.setCanDrawOverlays(false);
        BroadOrder order = new BroadOrder();
        order.mOid = "o-1";
        order.noClaimPeriod = 3;
        order.mTWait = 20;
        order.xml_data = new JsonObject();
        order.order_detail = new BroadOrderV2OrderDetail();
        BroadOrderCache.setBaseOrderModel(order);
        Bundle bundle = new Bundle();
        bundle.putString("report_oid", "o-1");

        BroadOrderService service = new BroadOrderService();
        service.restoreState(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        host.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void restoringShowsTheCachedOrderInTheOrderWindow() throws Exception {
        BroadOrderService service = showCachedOrder();

        assertTrue(service.isRestored());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OrderDialog);
        assertEquals("o-1", BroadOrderManager.getInstance().getCurrentOrderModel().getOrder().mOid);
    }

    @Test
    public void aSecondOrderWhileTheWindowShowsIsFiltered() throws Exception {
        BroadOrderService service = showCachedOrder();
        Bundle next = new Bundle();
        next.putString("report_oid", "o-2");

        service.restoreState(next);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
