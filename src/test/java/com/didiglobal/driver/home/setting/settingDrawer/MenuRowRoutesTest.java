/*
 * Builds one drawer row from a hand-made menu item and clicks it, checking which activity the row
 * starts. The row helper wraps the item in a one-group adapter and returns the clickable content
 * view of its only child. The trip picker case flips the online flag of the CarStatusManager2
 * singleton and resets it in a finally block, since that singleton outlives the test.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import static com.didiglobal.driver.common.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.gsui.economy.trippicker.TripPickerActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingActivityV2;
import com.didiglobal.driver.gsui.ordersettingV2.view.StayingAreaSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home menu's rows open the route that the server gives them: the staying area row its
 * setting, the trip picker row (menu id 3) the picker, but only while the driver is online.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuRowRoutesTest {

    /**
     * A bare host activity, rebuilt before each test, that the rows start activities from and
     * whose recorded intents are read.
     */
    private FragmentActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The menu's row for the item, as the drawer shows it. */
    private View row(int id, String router) {
        NIndexSettingInfoV2.MenuItem item = new NIndexSettingInfoV2.MenuItem();
        item.id = id;
        item.menuTitle = "row " + id;
        item.menuRouter = router;
        // The item sits alone in a group with id 2, so child (0, 0) of the adapter is this item.
        NIndexSettingInfoV2.MenuGroup group = new NIndexSettingInfoV2.MenuGroup();
        group.groupId = 2;
        group.indexMenus = new ArrayList<>(Collections.singletonList(item));
        // getChildView gets no view to reuse and a throwaway FrameLayout parent; the returned
        // row's content view is the one whose click starts the route.
        return new SettingDrawerAdapter(home, Collections.singletonList(group))
                .getChildView(0, 0, true, null, new FrameLayout(home)).findViewById(R.id.menu_item_content);
    }

    @Test
    public void stayingAreaRowOpensTheStayingAreaSetting() throws Exception {
        // A local BFF server built with no reply stays up while the setting page starts, and
        // try-with-resources closes it even when an assertion fails.
        try (LocalBffServer server = LocalBffServer.answering(null)) {
            row(6, "unidriver://menu/stayArea").performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(OrderSettingActivityV2.class.getName(), started.getComponent().getClassName());
            // The recorded intent is replayed into a real OrderSettingActivityV2 so the fragment
            // it chooses can be checked.
            OrderSettingActivityV2 page = Robolectric.buildActivity(OrderSettingActivityV2.class, started).setup().get();
            // The staying area route's intent must make the page put StayingAreaSettingFragment in
            // its container.
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.order_setting_fragment_container)
                    instanceof StayingAreaSettingFragment);
        }
    }

    @Test
    public void tripPickerRowTellsAnOfflineDriverToGoOnlineAndOpensThePickerOnline() {
        View row = row(3, "unidriver://economy/tripPicker");
        // Offline first: the click must start nothing and show a toast instead.
        CarStatusManager2.getInstance().setOnline(false);
        row.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // withText searches the toast's view for the go-online string; a non-null match means that
        // text was shown.
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), home.getString(R.string.GDriver_car_Order_view_MWOF)));

        CarStatusManager2.getInstance().setOnline(true);
        try {
            row.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(TripPickerActivity.class.getName(), started.getComponent().getClassName());
            // The picker intent carries source_trip_picker as 1; reading the default 0 would mean
            // the extra was missing.
            assertEquals(1, started.getIntExtra("source_trip_picker", 0));
        } finally {
            // Puts the singleton back offline even if an assertion above failed, so later tests
            // start from the offline state.
            CarStatusManager2.getInstance().setOnline(false);
        }
    }
}
