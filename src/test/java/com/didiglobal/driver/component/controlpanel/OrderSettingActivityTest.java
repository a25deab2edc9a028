package com.didiglobal.driver.component.controlpanel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The old order setting page: it opens on its setting screen, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingActivityTest {

    @Test
    public void opensOnTheSettingScreenAndBackClosesIt() {
        ActivityController<OrderSettingActivity> controller = Robolectric.buildActivity(OrderSettingActivity.class).setup();
        OrderSettingActivity activity = controller.get();

        View save = activity.findViewById(R.id.order_setting_save_setting);
        assertNotNull(save);
        activity.findViewById(R.id.order_setting_back).performClick();
        // The panel slides away first; the page closes when the slide ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
