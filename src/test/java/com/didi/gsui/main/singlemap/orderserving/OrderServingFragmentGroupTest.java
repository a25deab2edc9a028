/*
 * Adds an OrderServingFragmentGroup to a bare FragmentActivity with no order saved, then checks
 * the fragment's view background and its child fragments.
 */
package com.didi.gsui.main.singlemap.orderserving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The serving screen without an order to serve: its start fails, it stays blank and says so. */
@RunWith(RobolectricTestRunner.class)
public class OrderServingFragmentGroupTest {

    @Test
    public void withoutAnOrderTheScreenStaysBlankAndRoutesNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderServingFragmentGroup serving = new OrderServingFragmentGroup();
        // commitNow attaches the fragment and creates its view before returning, so the assertions
        // need no looper idle.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, serving, "/main/orderServing").commitNow();

        assertNotNull(serving.getView());
        // The blank state is a ColorDrawable background whose colour must equal R.color.white.
        assertTrue(serving.getView().getBackground() instanceof ColorDrawable);
        assertEquals(activity.getResources().getColor(R.color.white),
                ((ColorDrawable) serving.getView().getBackground()).getColor());
        // No child fragments means none of the serving sub-screens were added.
        assertEquals(0, serving.getChildFragmentManager().getFragments().size());
    }
}
