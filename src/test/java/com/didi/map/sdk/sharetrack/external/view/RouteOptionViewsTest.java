/*
 * Covers two route-option screens: RouteOptionsFragment, a dialog whose choice reaches a
 * NavSettingChangeListener only on confirm, and FullNavSettingFragmentPad, whose two option
 * buttons keep exactly one selected. Each test builds a fresh FragmentActivity under Robolectric;
 * the dialog is shown through showSafely, which is expected to ignore a second show under a tag
 * already in use. The pad tests add the fragment directly, then check selection and labels after
 * updateSelection and after a detach and attach rebuild its view.
 */
package com.didi.map.sdk.sharetrack.external.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.sharetrack.external.view.pad.FullNavSettingFragmentPad;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteOptionViewsTest {

    @Test
    public void confirmedRouteOptionReachesTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element array so the anonymous listener can record the type; null means no callback
        // has arrived yet.
        Integer[] chosen = {null};
        RouteOptionsFragment fragment = new RouteOptionsFragment();
        fragment.setListener(new NavSettingChangeListener() {
            @Override
            public void onOptionChanged(int type) {
                chosen[0] = type;
            }

            @Override
            public void onLaunchThirdNav(android.app.Activity a) {
            }
        });
        fragment.showSafely(activity.getSupportFragmentManager(), "route_options");
        // The dialog is expected to exist as soon as showSafely returns, without idling the
        // looper.
        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);

        // Picking avoid-highways alone must not notify the listener; the choice is only reported
        // on confirm.
        dialog.findViewById(R.id.maprouter_nav_route_option_avoid_highways).performClick();
        assertNull(chosen[0]);
        dialog.findViewById(R.id.maprouter_nav_route_option_confirm).performClick();
        // Runs work posted to the main looper so the callback and the dismissal have happened
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Avoid-highways is reported as type 1.
        assertEquals(Integer.valueOf(1), chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondShowUnderTheSameTagIsIgnored() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first fragment takes the tag; a second one under the same tag is expected never to
        // be added.
        new RouteOptionsFragment().showSafely(activity.getSupportFragmentManager(), "route_options");
        RouteOptionsFragment second = new RouteOptionsFragment();
        second.showSafely(activity.getSupportFragmentManager(), "route_options");
        assertFalse(second.isAdded());
    }

    @Test
    public void padSettingMarksExactlyOneRouteOption() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullNavSettingFragmentPad pad = new FullNavSettingFragmentPad();
        // commitNow creates the view at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pad).commitNow();
        TextView recommend = pad.requireView().findViewById(R.id.maprouter_tv_route_recommend_bt);
        TextView avoid = pad.requireView().findViewById(R.id.maprouter_tv_route_avoid_highways_bt);
        // Before any update, the recommended route is the selected one.
        assertTrue(recommend.isSelected());
        assertFalse(avoid.isSelected());

        // Passing true moves the selection to avoid-highways and swaps the two labels between the
        // in-selection and select texts.
        pad.updateSelection(true);
        assertFalse(recommend.isSelected());
        assertTrue(avoid.isSelected());
        assertEquals(activity.getString(R.string.GDriver_route_in_selection), avoid.getText().toString());
        assertEquals(activity.getString(R.string.GDriver_route_select), recommend.getText().toString());
    }

    @Test
    public void padKeepsAvoidHighwaysWhenItsViewIsRebuilt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullNavSettingFragmentPad pad = new FullNavSettingFragmentPad();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pad).commitNow();
        pad.updateSelection(true);

        // Detaching destroys the fragment's view and attaching rebuilds it; the rebuilt buttons
        // are expected to show the same avoid-highways choice.
        activity.getSupportFragmentManager().beginTransaction().detach(pad).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(pad).commitNow();
        assertTrue(pad.requireView().findViewById(R.id.maprouter_tv_route_avoid_highways_bt).isSelected());
        assertFalse(pad.requireView().findViewById(R.id.maprouter_tv_route_recommend_bt).isSelected());
    }
}
