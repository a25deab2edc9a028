/*
 * Opens NavSettingActivity through startSimple from a host activity, rebuilds it from the intent
 * that call started, and walks its two pages in the hostFragment navigation host. The first test
 * works the settings page's switches, checks each write through ActivitySettings and then moves to
 * the picker page. The second taps the picker's first row and, after going back, expects the
 * settings page to show that app's label. Both tests read the saved values through a fresh
 * ActivitySettings on the same context.
 */
package com.didi.map.nav.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.Navigation;

import com.didi.map.nav.apps.NavAppSelector;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.impl.ActivitySettings;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The navigation settings screen, opened the way the app opens it, and its two pages. */
@RunWith(RobolectricTestRunner.class)
public class NavSettingActivityTest {

    private NavSettingActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavSettingActivity.startSimple(host);
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent, extras included.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NavSettingActivity.class.getName(), intent.getComponent().getClassName());
        NavSettingActivity activity = Robolectric.buildActivity(NavSettingActivity.class, intent).setup().get();
        // Idling lets the navigation host put its start page in place before the test reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The page on show is the primary navigation fragment of the navigation host's child manager.
     */
    private static Fragment shown(NavSettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.hostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theSettingsPageSavesTheSwitchesAndLeadsToTheAppPicker() {
        NavSettingActivity activity = open();
        assertTrue(shown(activity) instanceof NavSettingFragment);
        TextView title = activity.findViewById(R.id.titleTv);
        assertEquals(activity.getString(R.string.map_setting_navigation_title), title.getText().toString());

        AppSettings settings = new ActivitySettings(activity);
        // Navigation is expected to be on by default, and one tap is expected to turn it off and
        // mark it as closed by hand.
        assertTrue(settings.isNavigationEnabled());
        activity.findViewById(R.id.map_setting_open_navigation).performClick();
        assertFalse(settings.isNavigationEnabled());
        assertTrue(settings.isNavigationManuallyClosed());

        // Tapping night is expected to store scheme 2.
        activity.findViewById(R.id.map_setting_nav_day_night_mode_night).performClick();
        assertEquals(2, settings.getDayNightMode());

        // gotoNavSelectPage takes the tapped view, and after idling, the title is expected to
        // switch to the picker page's string.
        activity.gotoNavSelectPage(activity.findViewById(R.id.map_setting_nav_text));
        ShadowLooper.idleMainLooper();
        NavController controller = Navigation.findNavController(activity, R.id.hostFragment);
        assertEquals(R.id.nav_select_fragment, controller.getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.GDriver_NavigationSettingPage_jssP_hLfd), title.getText().toString());

        // The remember switch sits on the picker page, so it is tapped only after the move above.
        activity.findViewById(R.id.map_setting_remember_nav).performClick();
        assertTrue(settings.isRememberNav());
    }

    /** NavSelectFragment: with remember-nav on, the tapped app is saved and the settings page names it. */
    @Test
    public void theAppPickerRemembersTheTappedAppForTheSettingsPage() {
        NavSettingActivity activity = open();
        AppSettings settings = new ActivitySettings(activity);
        activity.gotoNavSelectPage(activity.findViewById(R.id.map_setting_nav_text));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof NavSelectFragment);
        // The switch is tapped only when it is off, because a tap toggles it, and the save below
        // needs it on.
        if (!settings.isRememberNav()) {
            activity.findViewById(R.id.map_setting_remember_nav).performClick();
        }
        // The list is taken as the first child of the navList container.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.navList)).getChildAt(0);
        // Raw 1080 and 1920 carry no mode bits, so they measure in UNSPECIFIED mode, and layout
        // then gives the rows their bounds.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The expected first app comes from the same loader in the saved efficient mode, so no
        // package name is written into the test.
        BaseNavItem first = NavAppSelector.loadNavItems(activity, settings.isEfficientMode()).get(0);
        list.getChildAt(0).performClick();
        assertEquals(first.getPkgName(), settings.getRememberedApp());

        // Going back is expected to show the settings page again, now naming the remembered app.
        Navigation.findNavController(activity, R.id.hostFragment).popBackStack();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof NavSettingFragment);
        assertEquals(first.getLabel(), ((TextView) activity.findViewById(R.id.map_setting_nav_text)).getText().toString());
    }
}
