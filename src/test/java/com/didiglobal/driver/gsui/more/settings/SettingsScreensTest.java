package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.ui.PaySecureActivity;
import com.didiglobal.pay.paysecure.ui.view.SecureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings route: with the Flutter preference page switched off, the native settings page is
 * opened; it shows the floating button's switch, off while the app may not draw over others.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void settingsRouteOpensTheSettingsPage() {
        DRouter.build("unidriver://setting").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_floating_button).getVisibility());
        assertFalse(((SwitchCompat) page.findViewById(R.id.switch_floating_button)).isChecked());
    }

    @Test
    public void closingAnOlderSettingsPageLeavesTheNewerOneWorking() {
        ActivityController<SettingsActivity> older = Robolectric.buildActivity(SettingsActivity.class).setup();
        ActivityController<SettingsActivity> newer = Robolectric.buildActivity(SettingsActivity.class).setup();
        older.pause().stop().destroy();

        SwitchCompat floating = newer.get().findViewById(R.id.switch_floating_button);
        floating.performClick();
        assertFalse(floating.isChecked());
        newer.pause().stop().destroy();
    }

    /**
     * The sounds and voice page (declared; no code in the slice opens it): it reports the voice
     * features to the server, shows the vibrate and read-aloud rows, and a row's switch stores its choice.
     */
    @Test
    public void soundsPageReportsTheVoiceFeaturesAndItsSwitchesStoreTheChoice() throws Exception {
        // The preferences live once a process: the switch starts off, as on a new install.
        ImConfigPreferences.getInstance().setShakeSwitch(false);
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundsVoiceSettingActivity.class);
            SoundsVoiceSettingActivity page = Robolectric.buildActivity(SoundsVoiceSettingActivity.class, intent).setup().get();

            LocalBffServer.Request report = server.nextRequest();
            assertTrue(report.path, report.path.endsWith("imc/report"));
            assertTrue(report.body, report.body.contains("map_tts") && report.body.contains("report_time"));
            assertEquals(2, page.container.getChildCount());
            View shake = page.container.getChildAt(0);
            assertEquals(page.getString(R.string.sounds_voice_shake), ((TextView) shake.findViewById(R.id.title)).getText().toString());
            SwitchCompat shakeSwitch = shake.findViewById(R.id.right_switch);
            assertFalse(shakeSwitch.isChecked());
            shakeSwitch.performClick();
            assertTrue(ImConfigPreferences.getInstance().isShakeSwitchOn());
            assertEquals(page.getString(R.string.sounds_voice_tts),
                    ((TextView) page.container.getChildAt(1).findViewById(R.id.title)).getText().toString());
        }
    }

    /**
     * The settings' pay password entry (its SETTING scene): the new password, entered twice, is set
     * by the pay-secure server and the settings are told to refresh.
     */
    @Test
    public void payPasswordRouteSetsThePasswordAndRefreshesTheSettings() throws Exception {
        SettingsRefresh refresh = new SettingsRefresh();
        EventBus.getDefault().register(refresh);
        try (LocalBffServer server = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":0,\"data\":{\"token\":\"t-1\"}}")) {
            DRouter.build("unidriver://setting/paymentPassword?payment_password_scene=SETTING").start();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<PaySecureActivity> host = Robolectric.buildActivity(PaySecureActivity.class, started).setup();
            PaySecureActivity pay = host.get();
            SecureView password = pay.findViewById(R.id.secure_view);
            password.setText("258036");
            password.setText("258036");

            LocalBffServer.Request set = server.nextRequest();
            assertTrue(set.path, set.path.endsWith("/pwdapi/set"));
            assertTrue(set.body, set.body.contains("scene=SETTING"));
            assertTrue(LocalBffServer.idleUntil(() -> refresh.events > 0));
            assertTrue(pay.isFinishing());
            host.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(refresh);
        }
    }

    /** What the settings page hears of the pay password. */
    public static class SettingsRefresh {
        int events;

        @Subscribe
        public void onRefresh(SettingsMenuPresenter.RefreshSettingEvent event) {
            events++;
        }
    }
}
