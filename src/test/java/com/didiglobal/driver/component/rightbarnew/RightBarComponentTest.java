/*
 * Attaches a RightBarComponent to an activity and starts its presenter. It stores a two-entry menu
 * in SettingInfoCache and posts it in a SettingInfoHolder, then checks that the bar has one child
 * per entry. The stored right-view red-dot preference alone then drives the red dot's visibility.
 */
package com.didiglobal.driver.component.rightbarnew;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.SettingInfoHolder;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.component.settingDrawer.SettingInfoCache;
import com.didiglobal.driver.preference.DriverPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The home page's right bar: it shows the server's menu entries, and the trip center entry's red
 * dot follows the stored flag whenever that flag changes.
 */
@RunWith(RobolectricTestRunner.class)
public class RightBarComponentTest {

    /**
     * Builds a menu entry with only its id and title set; every other field keeps its default.
     */
    private static NIndexSettingInfo.MenuItem item(int id, String title) {
        NIndexSettingInfo.MenuItem item = new NIndexSettingInfo.MenuItem();
        item.id = id;
        item.menuTitle = title;
        return item;
    }

    @Test
    public void showsTheServerMenusAndTheTripCenterRedDotFollowsTheFlag() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RightBarComponent page = new RightBarComponent();
        page.attach(activity);
        // From here the presenter gets bus posts. The finally block unregisters it so posts in
        // later tests don't reach it.
        page.getPresenter().onCreate(new Bundle());
        try {
            NIndexSettingInfo info = new NIndexSettingInfo();
            info.indexMenus = new ArrayList<>();
            info.indexMenus.add(item(3, "Trips"));
            info.indexMenus.add(item(20, "Gas"));
            // The info is put in the cache and also posted, so it is available whichever way the
            // component reads it.
            SettingInfoCache.getInstance().setSettingInfo(info);
            EventBus.getDefault().post(new SettingInfoHolder(info, false));

            // The post is delivered on this thread, so the bar already holds the two entries,
            // giving two children.
            RightBarViewNew bar = (RightBarViewNew) page.getView2().getView();
            assertEquals(2, bar.getChildCount());
            View redDot = bar.findViewById(R.id.right_bar_icon_red);

            // Only the preference changes here, with no post, so the dot must follow the stored
            // flag directly.
            DriverPreferences.getInstance().setRightViewRedDot(true);
            assertEquals(View.VISIBLE, redDot.getVisibility());
            DriverPreferences.getInstance().setRightViewRedDot(false);
            assertEquals(View.GONE, redDot.getVisibility());
        } finally {
            EventBus.getDefault().unregister(page.getPresenter());
        }
    }
}
