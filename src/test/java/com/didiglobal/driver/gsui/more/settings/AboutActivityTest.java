/*
 * Checks AboutActivity: the version text is the app name, either bare or followed by a hyphen, and
 * the low-text view is visible. Clicking the visible title-bar right view finishes the activity.
 */
package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.widget.titlebar.DefaultTitleRightView;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen shows the app's name as its version line, and its title-bar button closes it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppNameAndClosesFromTheTitleBarButton() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String version = ((TextView) about.findViewById(R.id.version_txt)).getText().toString();
        String name = DriverApplication.getInstance().getAppName();
        // Either form passes, so the check holds whether or not the version line ends with a
        // hyphen after the name.
        assertTrue(version.equals(name) || version.equals(name + "-"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_lowtext).getVisibility());

        // The button is located by walking the view tree from the decor view rather than by id.
        View close = findRightButton(about.getWindow().getDecorView());
        close.performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is a visible
     * DefaultTitleRightView, otherwise the first match among a ViewGroup's descendants, or null
     * when there is none. A hidden match is skipped, but its children are still searched.
     */
    private static View findRightButton(View view) {
        if (view instanceof DefaultTitleRightView && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRightButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
