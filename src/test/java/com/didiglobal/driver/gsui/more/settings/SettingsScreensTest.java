package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
