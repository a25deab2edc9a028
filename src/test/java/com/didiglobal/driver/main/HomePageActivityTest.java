package com.didiglobal.driver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.driver.sdk.ProgramStartTest;
import com.didichuxing.driver.sdk.ResumedActivities;
import com.didiglobal.driver.common.Views;
import com.didiglobal.driver.component.heatdispatch.HeatDispatchView;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The main screen as the sign-in opens it (the route /main/homePageActivity): the home page comes
 * up in it with the pages that the started program's registry binds there, the heat dispatch card
 * among them; the sign-in from the program's start opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void theHomeRouteOpensTheMainScreenWithItsHomePage() {
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("/main/homePageActivity").start(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomePageActivity> opened = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        HomePageActivity home = opened.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = home.getSupportFragmentManager().findFragmentByTag("/main/homePage");
        assertNotNull(page);
        assertNotNull(Views.ofType(page.requireView(), HeatDispatchView.class));
        // Closed, so its live components leave nothing running for the next test.
        opened.pause().stop().destroy();
    }

    /**
     * From the program's start, on the sign-in SDK's phone page, the SDK's finished sign-in goes
     * through the app's interceptor: dLogin carries the SDK store's token and phone to the app's
     * server, the store's uid becomes the driver's, and the main screen comes.
     */
    @Test
    public void theInterceptorsSignInFromTheStartSendsDLoginAndOpensTheMainScreen() throws Exception {
        ImConfigPreferences.getInstance().setDriverTicket(null);
        FragmentActivity signIn = Robolectric.buildActivity(AbsLoginBaseActivity.class,
                ProgramStartTest.startWithPermissionsGranted()).setup().get();
        Queue<String> asked = new ConcurrentLinkedQueue<>();
        HttpServer server = LocalBffServer.onTheConfiguredPort();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = "{\"errno\":0,\"driver_info\":{\"token\":\"driver-token\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        server.start();
        try (ResumedActivities ignored = ResumedActivities.ofThisTest()) {
            LoginApiConfig.getStore().setAccount("ticket-9", "4242", "61412345678", "1234", "61", 1);
            LoginApiConfig.getListenerManager().getLoginInterceptor().intercept("phone", signIn, new LoginListeners.InterceptorCallback() {
                @Override
                public void onSuccess() {
                    for (LoginListeners.LoginListener listener : LoginApiConfig.getListenerManager().getLoginListeners()) {
                        listener.onLoginSuccess(signIn, LoginApiConfig.getStore().getUid());
                    }
                }

                @Override
                public void onFail(int type, String msg) {
                }
            });
            assertTrue(LocalBffServer.idleUntil(() -> "4242".equals(ImConfigPreferences.getInstance().getDriverId())));
        } finally {
            server.stop(0);
        }
        String login = asked.stream().filter(r -> r.contains("dLogin")).findFirst().orElse("");
        assertTrue(asked.toString(), login.contains("ticket=ticket-9") && login.contains("phone=61412345678"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }
}
