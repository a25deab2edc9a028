/*
 * Attaches GoogleNavFragment2 into a fresh container of a Robolectric activity and drives it
 * through the ShareTrackCallback that the attach call returns. An update of time and distance left
 * is expected to show the full-screen skin with formatted text, and the exit button is expected to
 * remove the fragment. The setting button opens FullNavSettingFragment, whose night and day
 * choices are expected to set the app's night mode state.
 */
package com.didi.map.sdk.googlenavadapter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.sharetrack.external.ShareTrackCallback;
import com.didi.map.sdk.sharetrack.external.view.FullNavSettingFragment;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * attach sets the activity and container id that both tests read afterwards, so each test calls
 * attach first.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleNavFragment2Test {

    private FragmentActivity activity;
    private int containerId;

    private ShareTrackCallback attach() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // generateViewId gives an id that no layout uses, so findFragmentById looks only at this
        // container.
        containerId = View.generateViewId();
        container.setId(containerId);
        activity.setContentView(container);
        ShareTrackCallback callback = GoogleNavFragment2.attachNewFragment(activity, containerId, null);
        // Idling lets the fragment transaction finish, so its views exist when the test looks them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    @Test
    public void attachedNavigationShowsTimeAndDistanceLeftAndExitLeavesIt() {
        ShareTrackCallback callback = attach();
        assertNotNull(callback);
        View skin = activity.findViewById(R.id.maprouter_nav_full_skin);
        // Before any update, the skin is expected to be hidden.
        assertEquals(View.GONE, skin.getVisibility());

        // 25 * 60 is 1500 seconds and 12300 is metres, which are expected to read as 25 min and
        // 12.3 km, one decimal place.
        callback.updateEtaEda(25 * 60, 12300);
        assertEquals(View.VISIBLE, skin.getVisibility());
        assertEquals("25 min · 12.3 km",
                ((TextView) skin.findViewById(R.id.maprouter_nav_full_eta)).getText().toString());

        skin.findViewById(R.id.maprouter_nav_full_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After exit, the container is expected to hold no fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(containerId));
    }

    @Test
    public void nightChosenInTheSettingsTurnsTheAppToNight() {
        attach();
        activity.findViewById(R.id.maprouter_nav_full_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is found by its class name used as the tag.
        FullNavSettingFragment settings = (FullNavSettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FullNavSettingFragment.class.getName());
        Dialog dialog = settings.getDialog();

        dialog.findViewById(R.id.maprouter_nav_setting_mode_night).performClick();
        // The state is read from the NightModeManager instance for the activity.
        assertEquals(NightModeState.NIGHT, NightModeManager.getInstance(activity).getCurrentState());
        dialog.findViewById(R.id.maprouter_nav_setting_mode_day).performClick();
        assertEquals(NightModeState.DAY, NightModeManager.getInstance(activity).getCurrentState());
    }
}
