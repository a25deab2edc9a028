package com.didi.wallet.dimina.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.IRouterHandler;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate.ActionType;
import com.didiglobal.scan.event.ScanSchemeHandledEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramSchemeDelegateTest {

    public static class HandledEvents {
        final List<ScanSchemeHandledEvent> events = new ArrayList<>();

        @Subscribe
        public void onHandled(ScanSchemeHandledEvent event) {
            events.add(event);
        }
    }

    private final HandledEvents handled = new HandledEvents();
    private final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(handled);
        DRouter.register("starbox://mini/app", (IRouterHandler) (request, result) ->
                opened.add(request.a.getString("extraData")));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(handled);
    }

    @Test
    public void aScannedMiniProgramOpensItsRouteWithTheDataAndTellsTheScanner() {
        JsonObject data = new JsonObject();
        data.addProperty("app_id", "wallet");
        assertTrue(new MiniProgramSchemeDelegate().handleScheme("starbox://mini/app", ActionType.MINIPROGRAM, data));
        assertEquals(List.of("{\"app_id\":\"wallet\"}"), opened);
        assertEquals(1, handled.events.size());
    }

    @Test
    public void otherActionsAndEmptySchemesAreLeftToOtherDelegates() {
        MiniProgramSchemeDelegate delegate = new MiniProgramSchemeDelegate();
        assertFalse(delegate.handleScheme("starbox://mini/app", ActionType.PIX, null));
        assertFalse(delegate.handleScheme("", ActionType.MINIPROGRAM, null));
        assertTrue(opened.isEmpty());
        assertTrue(handled.events.isEmpty());
    }
}
