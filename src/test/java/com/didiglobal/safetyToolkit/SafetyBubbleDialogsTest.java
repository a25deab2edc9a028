package com.didiglobal.safetyToolkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStacks;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.safetyToolkit.bubble.home.SFHomeViewLeft;
import com.didiglobal.safetyToolkit.sfcard.SFCardFragment;
import com.didiglobal.safetyToolkit.sfcard.SFGuidePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The safety bubble on the home map opens the sheets of the registered bubble service: the first tap
 * the guide panel, whose button opens the safety card; later taps the card at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyBubbleDialogsTest {

    @Test
    public void theFirstTapShowsTheGuideWhoseButtonOpensTheCardAndLaterTapsTheCard() throws Exception {
        // The preference singleton and the activity stack were set up on the process's first
        // application; this test's application starts with its own store, where the guide is due,
        // and its own lifecycle callbacks.
        Field instance = SafetyToolkitPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityStacks.trackThisApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SFHomeViewLeft bubble = new SFHomeViewLeft(activity);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(bubble);

        bubble.onClick(bubble);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SfToolkitGuideDialog");
        assertTrue(guide instanceof SFGuidePanel);

        guide.getDialog().findViewById(R.id.bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SfToolkitDialog") instanceof SFCardFragment);
        assertTrue(guide.isRemoving() || !guide.isAdded());

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SfToolkitDialog")).dismissNow();
        bubble.onClick(bubble);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SfToolkitDialog") instanceof SFCardFragment);
    }
}
