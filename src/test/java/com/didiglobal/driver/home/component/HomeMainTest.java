package com.didiglobal.driver.home.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.base.holder.OpenDrawerEvent;
import com.didiglobal.driver.home.setting.AssistantActivity;
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerStore;
import com.didiglobal.driver.home.state.SettingHolder;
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
import java.util.List;

/** The home screen's root component: its drawer view and the presenter that asks for the home data. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private HomeMainFactory factory;
    private final List<SettingHolder> settings = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        factory = new HomeMainFactory();
        factory.attach(activity, activity.getLifecycle());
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
        List<BffRequest> requests = (List<BffRequest>) factory.collectData(true);

        assertEquals(3, requests.size());
        assertEquals("driver/dIndexInfo", requests.get(0).getAbilityId());
        assertEquals(1, requests.get(0).getParams().get("new_version"));
        assertEquals("driver/index-settings-v2", requests.get(1).getAbilityId());

        NIndexSettingInfoV2 info = new NIndexSettingInfoV2();
        requests.get(1).getCallback().onSuccess("driver/index-settings-v2", info);
        assertEquals(info, SettingDrawerStore.getInstance().getSettingInfo());
        assertEquals(1, settings.size());
        assertTrue(settings.get(0).expanded);
    }

    @Test
    public void theAssistantButtonsEventOpensTheAssistant() {
        EventBus.getDefault().post(new OpenDrawerEvent(true));

        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), started.getComponent().getClassName());
    }
}
