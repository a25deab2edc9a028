/*
 * Checks that a TextView made by ThemeInflater from attributes carrying theme_text_color switches
 * to that colour when DarkModeManager turns dark mode on. It must go back to its first colour when
 * dark mode turns off. The @After hook turns dark mode off, so a failed assertion cannot leave it
 * on for later tests.
 */
package com.didiglobal.driver.core.support.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didiglobal.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layout decorator that reads a view's night colours: the view takes them only while dark mode is on. */
@RunWith(RobolectricTestRunner.class)
public class ThemeInflaterTest {

    @After
    public void lightMode() {
        DarkModeManager.Companion.getInstance().setDarkMode(false);
    }

    @Test
    public void textViewTakesItsNightTextColourOnlyInDarkMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.theme_text_color, "#FF00FF00")
                .build();

        // Called with a null parent and the plain name TextView, the way a layout inflater factory
        // is called.
        TextView label = (TextView) new ThemeInflater().onCreateView(null, "TextView", activity, attrs);
        // Read before dark mode is turned on, so it is the colour the view must return to.
        int dayColour = label.getCurrentTextColor();

        DarkModeManager.Companion.getInstance().setDarkMode(true);
        // The view must follow the mode change without being inflated again.
        assertEquals(0xFF00FF00, label.getCurrentTextColor());
        DarkModeManager.Companion.getInstance().setDarkMode(false);
        assertEquals(dayColour, label.getCurrentTextColor());
    }
}
