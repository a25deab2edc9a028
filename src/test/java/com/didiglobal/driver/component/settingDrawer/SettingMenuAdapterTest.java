/*
 * Tests SettingMenuAdapter for the map-mode menu group. Two switch rows clicked within one short
 * window must reach EventBus as a single HeatMapAndTrafficModeSetting with both heat maps on.
 * Clicking a row's content marks it checked and leaves the expanded list's row count as it was.
 */
package com.didiglobal.driver.component.settingDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home drawer's map switches: switches toggled close together reach the map in one post that
 * carries all of their states; picking a map mode keeps the menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMenuAdapterTest {

    /**
     * Posts received while registered, in order of delivery.
     */
    private final List<HeatMapAndTrafficModeSetting> posts = new ArrayList<>();

    @Subscribe
    public void onSettings(HeatMapAndTrafficModeSetting settings) {
        // A fresh copy is kept so later changes to the posted object cannot alter what was
        // recorded.
        posts.add(new HeatMapAndTrafficModeSetting(settings.isPriceHeatMapOn(), settings.isOrderHeatMapOn(), settings.isTrafficModeOn()));
    }

    @Test
    public void switchesToggledTogetherReachTheMapInOnePost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Map-mode group of type MIX_MAP_TYPE_NO_GUIDE with entries 0 and 1. The assertions below
        // expect these two ids to drive the order and price heat maps.
        NIndexSettingInfo.MenuGroup group = new NIndexSettingInfo.MenuGroup();
        group.groupId = NIndexSettingInfo.GROUP_ID_MAP_MODE;
        group.type = NIndexSettingInfo.MIX_MAP_TYPE_NO_GUIDE;
        group.indexMenus = new ArrayList<>();
        for (int id = 0; id < 2; id++) {
            NIndexSettingInfo.MenuItem item = new NIndexSettingInfo.MenuItem();
            item.id = id;
            item.menuTitle = "item " + id;
            group.indexMenus.add(item);
        }
        SettingMenuAdapter adapter = new SettingMenuAdapter(activity, Collections.singletonList(group));
        // Parent the child rows are inflated against; it is never shown.
        FrameLayout parent = new FrameLayout(activity);

        EventBus.getDefault().register(this);
        try {
            // The first row is not the last child and the second is, matching a two-entry group.
            adapter.getChildView(0, 0, false, null, parent).findViewById(R.id.menu_item_switch).performClick();
            adapter.getChildView(0, 1, true, null, parent).findViewById(R.id.menu_item_switch).performClick();
            // Both clicks happen before this point. Advancing the looper 400 ms lets the delayed
            // post run, and it carries both switch states at once.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // Exactly one post, not one per click.
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).isOrderHeatMapOn());
        assertTrue(posts.get(0).isPriceHeatMapOn());
    }

    @Test
    public void pickingAMapModeKeepsTheMenuRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NIndexSettingInfo.MenuGroup group = new NIndexSettingInfo.MenuGroup();
        // No type is set, so the group keeps the type's default value.
        group.groupId = NIndexSettingInfo.GROUP_ID_MAP_MODE;
        group.indexMenus = new ArrayList<>();
        NIndexSettingInfo.MenuItem item = new NIndexSettingInfo.MenuItem();
        item.id = 2;
        item.menuTitle = "Trip assist";
        group.indexMenus.add(item);
        ExpandableListView list = new ExpandableListView(activity);
        activity.setContentView(list);
        SettingMenuAdapter adapter = new SettingMenuAdapter(activity, Collections.singletonList(group));
        list.setAdapter(adapter);
        list.expandGroup(0);
        // The header plus one child: the group expanded shows 2 rows.
        assertEquals(2, list.getCount());

        // The content area of the row is clicked, not its switch.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.menu_item_content).performClick();

        assertTrue(item.isChecked);
        // Still 2 rows, so the pick neither collapsed the group nor changed its entries.
        assertEquals(2, list.getCount());
    }
}
