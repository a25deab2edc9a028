/*
 * Builds a real activity under Robolectric and takes the view the adapter makes for position 1. It
 * checks that view's text before and after setCenterTextStr, without asking the adapter for a new
 * view.
 */
package com.android.didi.safetoolkit.widget.topbarview.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The top bar's centre text: the screen's title until one is set, and a set text shows at once. */
@RunWith(RobolectricTestRunner.class)
public class BaseTopBarCenterTextAdapterTest {

    @Test
    public void theCentreShowsTheTitleThenTheTextSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTitle("Safety");
        BaseTopBarCenterTextAdapter adapter = new BaseTopBarCenterTextAdapter(activity);

        TextView centre = (TextView) adapter.getView(1, new FrameLayout(activity));
        assertEquals("Safety", centre.getText().toString());

        // The same TextView object is checked again, so the new text must reach the view already
        // handed out, not only views from later getView calls.
        adapter.setCenterTextStr("Trusted contacts");
        assertEquals("Trusted contacts", centre.getText().toString());
    }
}
