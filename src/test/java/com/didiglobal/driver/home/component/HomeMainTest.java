/*
 * Tests the home root component built by HomeMainFactory, attached to a plain FragmentActivity
 * with its HomeMainView as content. collectData(true) returns the component's BFF requests. The
 * tests call each request's callback directly with hand-built replies, with no server. The test
 * object registers on the default EventBus to capture SettingHolder posts and unregisters in
 * tearDown, because that bus is process-wide. The activity is then driven to destroy, ending the
 * lifecycle the factory was attached to.
 */
package com.didiglobal.driver.home.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.base.holder.OpenDrawerEvent;
import com.didiglobal.driver.home.setting.AssistantActivity;
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerStore;
import com.didiglobal.driver.home.state.SettingHolder;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.HomePreferences;
import com.garvidor.didi.tnet.bff.BffRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home screen's root component: its drawer view and the presenter that asks for the home data. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private HomeMainFactory factory;
    /**
     * Every SettingHolder posted on the bus during a test, in arrival order.
     */
    private final List<SettingHolder> settings = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        factory = new HomeMainFactory();
        factory.attach(activity, activity.getLifecycle());
        // The view is set as the activity's content so it sits in a real window during the tests.
        activity.setContentView((HomeMainView) factory.getView());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onSetting(SettingHolder holder) {
        settings.add(holder);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void homeAsksForItsDataAndHandsTheSettingsOn() {
        // collectData returns an untyped list, so the cast is unchecked, hence the suppression.
        List<BffRequest> requests = (List<BffRequest>) factory.collectData(true);

        // With the registry's home services, their requests come too: each is found by its ability.
        assertEquals(1, request(requests, "driver/dIndexInfo").getParams().get("new_version"));

        NIndexSettingInfoV2 info = new NIndexSettingInfoV2();
        // The callback is invoked by hand with an empty info, as if the server replied. The
        // component then keeps the info in SettingDrawerStore and posts one expanded
        // SettingHolder.
        request(requests, "driver/index-settings-v2").getCallback().onSuccess("driver/index-settings-v2", info);
        assertEquals(info, SettingDrawerStore.getInstance().getSettingInfo());
        assertEquals(1, settings.size());
        assertTrue(settings.get(0).expanded);
    }

    /**
     * Returns the first request with the given ability id. When none matches, it fails the test
     * and names the missing id.
     */
    private static BffRequest request(List<BffRequest> requests, String abilityId) {
        for (BffRequest request : requests) {
            if (abilityId.equals(request.getAbilityId())) {
                return request;
            }
        }
        throw new AssertionError("no request for " + abilityId);
    }

    @Test
    public void theAssistantButtonsEventOpensTheAssistant() {
        // Posting the event with true makes the component start AssistantActivity, which the
        // application shadow records.
        EventBus.getDefault().post(new OpenDrawerEvent(true));

        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), started.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theIndexRedirectIsFollowedAtMostOnceInTenMinutes() {
        List<BffRequest> requests = (List<BffRequest>) factory.collectData(true);
        DIndexInfoData info = new DIndexInfoData();
        // The redirect is a route URI that resolves to AssistantActivity.
        info.redirect_url_main_page = "unidriver://assistant";

        // These tests take the index request at position 0 and the settings request at position 1
        // of collectData's list. The same reply is delivered twice back to back, so the second
        // falls inside the window where the redirect is not followed again.
        requests.get(0).getCallback().onSuccess("driver/dIndexInfo", info);
        requests.get(0).getCallback().onSuccess("driver/dIndexInfo", info);

        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(activity.getApplication());
        assertEquals(AssistantActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so the second redirect was skipped.
        assertNull(app.getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theServersTrafficReportMenuSetsTheReportTypeAndItsAbsenceClearsIt() {
        List<BffRequest> requests = (List<BffRequest>) factory.collectData(true);
        NIndexSettingInfoV2.MenuItem item = new NIndexSettingInfoV2.MenuItem();
        // Menu item 22, marked default inside group 1, is the combination that sets the traffic
        // report flag.
        item.id = 22;
        item.isDefault = 1;
        NIndexSettingInfoV2.MenuGroup group = new NIndexSettingInfoV2.MenuGroup();
        group.groupId = 1;
        group.indexMenus = Collections.singletonList(item);
        NIndexSettingInfoV2 info = new NIndexSettingInfoV2();
        info.sideBarMenus = Collections.singletonList(group);

        requests.get(1).getCallback().onSuccess("driver/index-settings-v2", info);
        // Reading with the default false shows that the flag was stored as true.
        assertTrue(HomePreferences.getPreferences().getBoolean("traffic_report_type", false));

        // The same info object is reused with the group moved to id 2. Reading with the default
        // true then shows that the flag was written as false, not just removed.
        group.groupId = 2;
        requests.get(1).getCallback().onSuccess("driver/index-settings-v2", info);
        assertFalse(HomePreferences.getPreferences().getBoolean("traffic_report_type", true));
    }
}
