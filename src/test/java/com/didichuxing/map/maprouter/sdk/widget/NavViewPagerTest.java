/*
 * Hands NavViewPager two plain views through its NavPagerAdapter and selects the second without
 * animation. It then checks that the pager reports index 1 and holds that very view as its child.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The navigation pager shows the pages it is given, one at a time, as the code selects them. */
@RunWith(RobolectricTestRunner.class)
public class NavViewPagerTest {

    @Test
    public void thePagerShowsTheSelectedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View first = new TextView(activity);
        View second = new TextView(activity);
        NavViewPager pager = new NavViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new NavViewPager.NavPagerAdapter(Arrays.asList(first, second)));
        // Passing false skips the smooth scroll, so one looper idle is enough for the page change
        // to settle.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        // assertSame shows the adapter attaches the given view itself as the page, not a wrapper
        // around it.
        assertSame(pager, second.getParent());
    }
}
