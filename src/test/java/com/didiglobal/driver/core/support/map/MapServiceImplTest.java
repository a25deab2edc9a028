package com.didiglobal.driver.core.support.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.nav.setting.NavSettingActivity;
import com.didi.map.sdk.maprouter.DriverInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map navigator that the registry lists: the country code it is given reaches the map SDK, and
 * its panel is the map's navigation settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServiceImplTest {

    @Test
    public void theNavigatorSetsTheMapsCountryAndOpensTheNavigationSettings() {
        MapServiceImpl navigator = new MapServiceImpl();
        navigator.setPadding(61);
        assertEquals("61", DriverInfoProvider.getCountryCode());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        navigator.showPanel(activity);
        assertEquals(NavSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
