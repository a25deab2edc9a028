/*
 * Drives the static bubble state of BubbleManager2 with hand-built DBubbleButtonData. It reads the
 * state back through the manager's queries, the persisted preferences and the default event bus.
 * That state is process-wide, so the @After method unregisters the subscriber and clears the
 * stored bubble data before the next test. The first test starts and then stops a share. The
 * second uses a button status that the same action leaves alone, then checks what the manager
 * reports once the data is cleared.
 */
package com.didiglobal.safetyToolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The safety bubble's state: share actions, its recommendation text and what subscribers hear. */
@RunWith(RobolectricTestRunner.class)
public class BubbleManager2Test {

    /**
     * Collects each DetailHolder posted on the default bus while registered; the share test checks
     * how many arrive.
     */
    public static final class Posts {
        final List<DetailHolder> holders = new ArrayList<>();

        @Subscribe
        public void onHolder(DetailHolder holder) {
            holders.add(holder);
        }
    }

    private final Posts posts = new Posts();

    @After
    public void clear() {
        EventBus.getDefault().unregister(posts);
        SafetyToolkitPrefs.getPreferences().clearBubbleData();
    }

    /**
     * Builds a bubble with display 1, a recommendation and an empty share block; only the button
     * status differs between the tests.
     */
    private static DBubbleButtonData bubble(int buttonStatus) {
        DBubbleButtonData data = new DBubbleButtonData();
        data.display = 1;
        data.recommend = "Share your trip";
        data.button = new DBubbleButtonData.ButtonBean();
        data.button.status = buttonStatus;
        data.share = new DBubbleButtonData.ShareBean();
        return data;
    }

    @Test
    public void startingAShareChecksTheBubbleMarksItSharedAndPostsACopy() {
        EventBus.getDefault().register(posts);
        BubbleManager2.setBubbleData(bubble(1));
        assertTrue(BubbleManager2.isBubbleEnabled());
        assertFalse(BubbleManager2.isBubbleChecked());

        // Action 1 starts a share: status 1 becomes 2, the shared-once flag is persisted, the
        // recommendation is suppressed and exactly one holder is posted.
        BubbleManager2.updateBubbleAction(1);

        assertTrue(BubbleManager2.isBubbleChecked());
        assertEquals(2, BubbleManager2.copyBubbleModel().getButtonStatus());
        assertTrue(SafetyToolkitPrefs.getPreferences().isSharedOnce());
        assertFalse("no recommendation once shared", BubbleManager2.shouldShowBubble());
        assertEquals(1, posts.holders.size());

        // Action 0 undoes the checked state and takes status 2 back to 1; the shared-once flag is
        // not checked again.
        BubbleManager2.updateBubbleAction(0);
        assertFalse(BubbleManager2.isBubbleChecked());
        assertEquals(1, BubbleManager2.copyBubbleModel().getButtonStatus());
    }

    @Test
    public void aDashcamAlertKeepsItsStatusAndNoDataMeansNoBubble() {
        BubbleManager2.setBubbleData(bubble(5));
        // With status 5, the same action 1 leaves the status at 5 rather than moving it to 2, and
        // sharing stays enabled.
        BubbleManager2.updateBubbleAction(1);
        DBubbleButtonWrapper model = BubbleManager2.copyBubbleModel();
        assertNotNull(model);
        assertEquals(5, model.getButtonStatus());
        assertTrue(model.isShareEnabled());

        // Clearing only the stored preferences is enough for the manager to report no model, an
        // empty string for the text, and a disabled bubble.
        SafetyToolkitPrefs.getPreferences().clearBubbleData();
        assertNull(BubbleManager2.copyBubbleModel());
        assertEquals("", BubbleManager2.getBubbleText());
        assertFalse(BubbleManager2.isBubbleEnabled());
    }
}
