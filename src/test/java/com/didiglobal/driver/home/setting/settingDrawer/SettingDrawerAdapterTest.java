/*
 * Builds a drawer adapter holding one map-mode group, clicks or builds its switch rows and watches
 * what is posted to the default EventBus and written to HomePreferences. A subscriber is
 * registered before each test and unregistered after, so posts from one test never reach another.
 * The first test shows two toggles merged into a single delayed post; the second shows the traffic
 * report switch writing preferences and posting nothing. The third hands the adapter a map through
 * SingleMapBizManager and shows the traffic switch taking its state from that map.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.preference.HomePreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map switches of the assistant's drawer: what a toggle hands to the map and what it keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingDrawerAdapterTest {

    public static class MapSettingsPosts {
        final List<HeatMapAndTrafficModeSetting> posts = new ArrayList<>();

        @Subscribe
        public void onSettings(HeatMapAndTrafficModeSetting settings) {
            // Each post is copied field by field, so later changes to the posted object do not
            // alter what was recorded.
            posts.add(new HeatMapAndTrafficModeSetting(settings.isPriceHeatMapOn(), settings.isOrderHeatMapOn(), settings.isTrafficModeOn()));
        }
    }

    /**
     * JUnit makes a new test instance for each test, so the recorded list starts empty every time.
     */
    private final MapSettingsPosts received = new MapSettingsPosts();

    @Before
    public void listen() {
        EventBus.getDefault().register(received);
    }

    @After
    public void stopListening() {
        // Unregistering matters because the default bus is shared by the whole test run.
        EventBus.getDefault().unregister(received);
    }

    /**
     * Each id becomes one item, in the order given, in a single group of GROUP_ID_MAP_MODE with
     * type MIX_MAP_TYPE_NO_GUIDE, so child index i holds the i-th id.
     */
    private static SettingDrawerAdapter mapModeAdapter(Context context, int... ids) {
        NIndexSettingInfoV2.MenuGroup group = new NIndexSettingInfoV2.MenuGroup();
        group.groupId = NIndexSettingInfoV2.GROUP_ID_MAP_MODE;
        group.type = NIndexSettingInfoV2.MIX_MAP_TYPE_NO_GUIDE;
        group.indexMenus = new ArrayList<>();
        for (int id : ids) {
            NIndexSettingInfoV2.MenuItem item = new NIndexSettingInfoV2.MenuItem();
            item.id = id;
            item.menuTitle = "item " + id;
            group.indexMenus.add(item);
        }
        return new SettingDrawerAdapter(context, Arrays.asList(group));
    }

    private static void toggle(SettingDrawerAdapter adapter, FrameLayout parent, int child) {
        // isLastChild is true only for the group's final child; a fresh row is built on every call
        // since no view is passed back for reuse.
        adapter.getChildView(0, child, child == adapter.getChildrenCount(0) - 1, null, parent)
                .findViewById(R.id.menu_item_switch).performClick();
    }

    @Test
    public void switchesToggledTogetherReachTheMapInOnePost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDrawerAdapter adapter = mapModeAdapter(activity,
                NIndexSettingInfoV2.MAP_MODE_ORDER_HEAT, NIndexSettingInfoV2.MAP_MODE_PRICE_HEAT);
        FrameLayout parent = new FrameLayout(activity);

        toggle(adapter, parent, 0);
        toggle(adapter, parent, 1);
        // Nothing is posted right after the two clicks.
        assertTrue(received.posts.isEmpty());

        // Advancing the looper by 300 ms lets the delayed post run.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One post holds both toggles: price and order heat maps on, traffic off, in the
        // constructor order used by onSettings.
        assertEquals(Arrays.asList(new HeatMapAndTrafficModeSetting(true, true, false)), received.posts);
    }

    @Test
    public void trafficReportSwitchIsKeptAndPostsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDrawerAdapter adapter = mapModeAdapter(activity, NIndexSettingInfoV2.MAP_MODE_TRAFFIC_REPORT);

        // Toggles the traffic report switch, the group's only row.
        toggle(adapter, new FrameLayout(activity), 0);
        // A full second of looper time, longer than the 300 ms that sufficed above, still brings
        // no post.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(received.posts.isEmpty());
        // The toggle stores both that the traffic report type has been set and its new value,
        // true.
        assertTrue(HomePreferences.getPreferences().getBoolean("has_set_traffic_report_type", false));
        assertTrue(HomePreferences.getPreferences().getBoolean("traffic_report_type", false));
    }

    @Test
    public void trafficSwitchShowsTheMapsTrafficLayerAndLeavesItOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView map = new MapRouterView(activity);
        // The map is marked loaded and its traffic layer turned off before the adapter is built,
        // so the row reads a known state.
        map.getMapView().getMap().notifyMapLoaded();
        map.getMapView().getMap().setTrafficEnabled(false);
        // The singleton manager must hold this map for the adapter to read its traffic state;
        // recycle in the finally block releases it for later tests.
        SingleMapBizManager.Companion.getInstance().setMapView(map);
        try {
            SettingDrawerAdapter adapter = mapModeAdapter(activity, NIndexSettingInfoV2.MAP_MODE_TRAFFIC);
            View row = adapter.getChildView(0, 0, true, null, new FrameLayout(activity));
            // The switch starts unchecked, matching the map's traffic layer being off.
            assertFalse(((CompoundButton) row.findViewById(R.id.menu_item_switch)).isChecked());

            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Building the row alone, with no click, still leads to one post with all three flags
            // off after 300 ms.
            assertEquals(Arrays.asList(new HeatMapAndTrafficModeSetting(false, false, false)), received.posts);
        } finally {
            SingleMapBizManager.Companion.getInstance().recycle();
        }
    }
}
