/*
 * Each test opens the main screen through its route with a local BFF server built from one JSON
 * reply, then drives one home component and checks its request or what it shows. openHome sets the
 * user token, starts the server and builds the activity; it must run first in every test, since
 * closeHome uses the fields it fills. Waits go through LocalBffServer.idleUntil, whose result is
 * asserted, or through loops over server.nextRequest that idle the main looper between reads.
 */
package com.didiglobal.driver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SFDetailDialog;
import com.didiglobal.driver.comp.safetoolkit.emergency.SFEmergencyActivity;
import com.didiglobal.driver.common.Views;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.component.settingDrawer.SettingInfoCache;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's components, once the sign-in has opened it, answer the driver with what the
 * BFF host on this machine sends: the settings drawer, stop work, the safety menu and the
 * emergency page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private LocalBffServer server;
    private ActivityController<HomePageActivity> home;

    /** The home of a signed-in driver, opened the way the sign-in opens it. */
    private FragmentActivity openHome(String reply) throws Exception {
        // A user token is stored before the home opens, so the home runs for a signed-in driver.
        ImConfigPreferences.getInstance().setUserToken("signed-in");
        // The server starts before the home so the home's first requests reach it.
        server = LocalBffServer.answering(reply);
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("/main/homePageActivity").start(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(signIn).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    @After
    public void closeHome() {
        // The activity is closed before its server, so no request is left pending against a closed
        // server.
        home.pause().stop().destroy();
        server.close();
    }

    @Test
    public void theSettingsDrawerShowsTheServersMenuRows() throws Exception {
        FragmentActivity activity = openHome("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"sidebar_menu_group\":"
                + "[{\"menu_group_id\":2,\"title\":\"Tools\",\"menus\":[{\"menu_id\":5,\"menu_title\":\"Trip history\"}]}]}}");
        // Waits for the settings answer to reach SettingInfoCache; the check allows for null info
        // and null menus while the reply is still on its way.
        assertTrue(LocalBffServer.idleUntil(() -> {
            NIndexSettingInfo info = SettingInfoCache.getInstance().getSettingInfo();
            return info != null && info.sideBarMenus != null && "Tools".equals(info.sideBarMenus.get(0).title);
        }));
        // The driver comes back to the home, which asks for its data again.
        home.pause().resume();
        // The drawer is opened only after the cache holds the Tools group.
        activity.findViewById(R.id.setting).performClick();

        View drawer = activity.findViewById(R.id.setting_menu_list);
        // Passes once any view inside the drawer shows the server's row title.
        assertTrue(LocalBffServer.idleUntil(() -> Views.withText(drawer, "Trip history") != null));
    }

    @Test
    public void stopWorkAsksTheServerToTakeTheDriverOffline() throws Exception {
        FragmentActivity activity = openHome("{\"errno\":0,\"errmsg\":\"ok\"}");

        activity.findViewById(R.id.stop_work).performClick();

        LocalBffServer.Request request;
        // Reads requests until the online-status call appears, idling the main looper between
        // reads so queued work can send more; a null request ends the loop.
        while ((request = server.nextRequest()) != null && !request.path.endsWith("driver/dSetOnlineStatus")) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null request means the call never came; otherwise its JSON body must set online_status
        // to 0.
        assertTrue(request != null && request.body.contains("\"online_status\":0"));
    }

    @Test
    public void theSafetyMenuShowsTheDetailTheServerSends() throws Exception {
        FragmentActivity activity = openHome("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"data_version\":\"home-1\","
                + "\"pax_verify_card\":{\"verify_infos\":[{\"name\":\"Face verified\"}]}}}");

        // The route opens the safety menu as a dialog, so the latest dialog is the menu.
        DRouter.build("unidriver://safeToolKit/menuPage").start(activity);

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof SFDetailDialog);
        // The detail comes from the server's reply, so the dialog is polled until the name
        // appears.
        assertTrue(LocalBffServer.idleUntil(() -> Views.withText(menu.getWindow().getDecorView(), "Face verified") != null));
        // Dismissed so the dialog does not stay open into the next test.
        menu.dismiss();
    }

    @Test
    public void theEmergencyPagesCallDialsAndReportsTheEmergency() throws Exception {
        FragmentActivity activity = openHome("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"tips\":{\"title\":\"Help is here\"}}}");
        // The phone extra, 000, is the number the call button later dials.
        DRouter.build("unidriver://safeToolKit/callPolice").putExtra("phone", "000").start(activity);
        ActivityController<SFEmergencyActivity> page = Robolectric.buildActivity(SFEmergencyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        SFEmergencyActivity emergency = page.get();
        View call = emergency.findViewById(R.id.emergency_call_button);
        // The test waits until the call button has a click listener before tapping it.
        assertTrue(LocalBffServer.idleUntil(call::hasOnClickListeners));

        call.performClick();

        Intent dial = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is the tel: URI built from the phone extra given to the route.
        assertEquals("tel:000", dial.getDataString());
        LocalBffServer.Request request;
        // The same request scan as in the stop work test, here looking for the emergency report.
        while ((request = server.nextRequest()) != null && !request.path.endsWith("heimdallr/dReportEmergencyInfo")) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(request != null);
        // The host's answer reaches the report's listener on the main thread.
        long answered = System.currentTimeMillis() + 1000;
        // Idles through one second of wall-clock time so the host's answer reaches the report's
        // listener before the page closes.
        LocalBffServer.idleUntil(() -> System.currentTimeMillis() > answered);
        // Only the emergency page is closed here; the home and server are closed by closeHome.
        page.pause().stop().destroy();
    }
}

