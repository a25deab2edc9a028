/*
 * Attaches CollisionLogicComponent to a plain activity and watches what it posts on the default
 * EventBus. Page label text, IconItem and AlertState all go into one list in arrival order. The
 * test posts ListItem, TipState and SlotItem in sequence and checks what comes back, so its
 * assertions depend on that order. The test object subscribes in setUp and unsubscribes in
 * tearDown, because the bus is shared.
 */
package com.didiglobal.driver.home.component.common;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.home.component.common.collisionlogic.CollisionLogicComponent;
import com.didiglobal.driver.home.state.AlertState;
import com.didiglobal.driver.home.state.TipState;
import com.didiglobal.driver.home.state.holder.IconItem;
import com.didiglobal.driver.home.state.holder.ListItem;
import com.didiglobal.driver.home.state.holder.PageLabel;
import com.didiglobal.driver.home.state.holder.SlotItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home screen's collision logic: which notice may show while another part of the screen is open. */
@RunWith(RobolectricTestRunner.class)
public class CollisionLogicTest {

    private ActivityController<FragmentActivity> controller;
    /**
     * Every post from the three subscribers goes into this one list, labels as their text, so
     * counts and positions show the order of the outcomes.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        new CollisionLogicComponent().attach(activity, activity.getLifecycle());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onLabel(PageLabel label) {
        posted.add(label.text);
    }

    @Subscribe
    public void onIcon(IconItem item) {
        posted.add(item);
    }

    @Subscribe
    public void onHallClosed(AlertState state) {
        posted.add(state);
    }

    @Test
    public void theBottomSheetsNoticeWaitsForTheHallAndTheTopSheetsNoticeClosesTheHall() {
        EventBus.getDefault().post(new ListItem());
        assertEquals(1, posted.size());
        // With nothing else open, a ListItem gets the bottom sheet's own label at once.
        assertEquals("SOURCE_BTM_SHT_SELF_WILL", posted.get(0));

        // After a TipState, the next ListItem posts nothing, so the count stays at 1.
        EventBus.getDefault().post(new TipState());
        EventBus.getDefault().post(new ListItem());
        assertEquals(1, posted.size());

        // A SlotItem brings an AlertState and then an IconItem, which land at positions 1 and 2.
        EventBus.getDefault().post(new SlotItem());
        assertEquals(3, posted.size());
        assertEquals(AlertState.class, posted.get(1).getClass());
        assertEquals(IconItem.class, posted.get(2).getClass());

        // The top sheet's notice keeps the bottom sheet's back, though the hall is closed again.
        EventBus.getDefault().post(new ListItem());
        // The count stays at 3, because this ListItem brings no label.
        assertEquals(3, posted.size());
    }
}
