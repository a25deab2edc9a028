/*
 * Drives the order settings page through DRouter against a local BFF server that answers with
 * SETTING, a reply holding one editable switch menu that is on. The first test follows the route
 * to OrderSettingActivityV2 and waits for the switch row. It then checks that unchecking the
 * switch sends the menu id with status 0. The second test puts a menu of type 0 ahead of it and
 * checks that the switch row is still built. tearDown nulls the singleton manager's cached
 * setting, so no fetched setting carries from one test into the next.
 */
package com.didiglobal.driver.gsui.ordersettingV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.ordersettingV2.view.OrderSettingFragmentV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The trip request settings route opens the settings page; its OrderSettingFragmentV2 lists the
 * switches that the server gives, and turning one off sends it to the server as status 0; a menu
 * of a kind the page has no row for leaves the switches listed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingScreensTest {

    /**
     * One group holds one menu of menu_type 1 with status 1 and can_edit 1, which renders as a
     * checked switch. The menu_id contains '#', which is why the send is checked in two encodings.
     */
    private static final String SETTING = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"receive_level_type\":2,"
            + "\"order_setting_menu_groups\":[{\"title\":\"Passengers\",\"menus\":[{\"menu_type\":1,\"menu_content\":"
            + "{\"menu_id\":\"scene_param_id#female_driver\",\"menu_title\":\"Women passengers only\","
            + "\"menu_status\":1,\"can_edit\":1}}]}]}}";

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts with this reply. The second test swaps in another reply with
        // server.answer before opening the page.
        server = LocalBffServer.answering(SETTING);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // OrderSettingManager keeps the fetched setting in its private orderSetting field on the
        // shared instance. Reflection clears it because the field is not accessible.
        Field setting = OrderSettingManager.class.getDeclaredField("orderSetting");
        setting.setAccessible(true);
        setting.set(OrderSettingManager.Companion.getInstance(), null);
    }

    @Test
    public void routeOpensTheSettingsAndASwitchTurnedOffIsSent() throws Exception {
        DRouter.build("unidriver://menu/orderSetting").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(OrderSettingActivityV2.class.getName(), started.getComponent().getClassName());

        OrderSettingActivityV2 page = Robolectric.buildActivity(OrderSettingActivityV2.class, started).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.order_setting_fragment_container)
                instanceof OrderSettingFragmentV2);
        // The row exists only after the reply is handled, so the test waits for the switch view
        // before reading it.
        assertTrue(LocalBffServer.idleUntil(() -> page.findViewById(R.id.order_setting_menu_switch) != null));
        SwitchCompat menuSwitch = page.findViewById(R.id.order_setting_menu_switch);
        assertTrue(menuSwitch.isChecked());
        assertTrue(server.nextRequest().path.contains("dGetListenModeV2"));

        // The test expects a programmatic change of the checked state, with no click, to fire the
        // set request.
        menuSwitch.setChecked(false);
        LocalBffServer.Request sent = server.nextRequest();
        assertTrue(sent.path.contains("dSetListenModeV2"));
        // The body may carry the id raw or URL-encoded, where '#' becomes %23, so either form
        // passes.
        assertTrue(sent.body.contains("scene_param_id#female_driver") || sent.body.contains("scene_param_id%23female_driver"));
        // The status may likewise appear as raw JSON or URL-encoded, where %22 is a quote and %3A
        // a colon.
        assertTrue(sent.body.contains("\"menu_status\":0") || sent.body.contains("menu_status%22%3A0"));
    }

    @Test
    public void aMenuOfAnotherKindLeavesTheSwitchesListed() throws Exception {
        // Inserts {"menu_type":0} as the first menu of the group, ahead of the switch menu. The
        // page must then pass over a kind it has no row for and keep the rest.
        server.answer(SETTING.replace("\"menus\":[", "\"menus\":[{\"menu_type\":0},"));

        DRouter.build("unidriver://menu/orderSetting").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderSettingActivityV2 page = Robolectric.buildActivity(OrderSettingActivityV2.class, started).setup().get();

        assertTrue(LocalBffServer.idleUntil(() -> page.findViewById(R.id.order_setting_menu_switch) != null));
        SwitchCompat menuSwitch = page.findViewById(R.id.order_setting_menu_switch);
        // The switch still shows the reply's status 1, so the unknown menu did not disturb the
        // known one.
        assertTrue(menuSwitch.isChecked());
    }
}
