/*
 * Checks the bubble service on its own. show starts the share channel page from the given
 * activity, and getPresenter(1) returns the serving factory. setSubtitle parses a dash cam push
 * and updates the shared BubbleManager2 model. Bubble data is kept in the toolkit preferences, so
 * the After step clears it between tests.
 */
package com.didiglobal.driver.comp.safetoolkit.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.bubble.serving.SafeBubbleServingFactory;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.share.SFShareChannelActivity;
import com.didiglobal.service_api.bubble.BubbleService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The safety toolkit's bubble service: its share page, its serving bubble and the dash cam push. */
@RunWith(RobolectricTestRunner.class)
public class SafetyToolkitServiceImplTest {

    @After
    public void clear() {
        // Clears the stored bubble data so the dash cam model set in one test cannot affect the
        // next.
        SafetyToolkitPrefs.getPreferences().clearBubbleData();
    }

    @Test
    public void showOpensTheShareChannelPageAndTheServingBubbleComesFromItsFactory() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleService service = new SafetyToolkitServiceImpl();

        service.show(top);

        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(SFShareChannelActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(service.getPresenter(1) instanceof SafeBubbleServingFactory);
    }

    @Test
    public void theDashCamPushSetsTheBubbleStatuses() {
        DBubbleButtonData data = new DBubbleButtonData();
        data.dashcam = new DBubbleButtonData.DashcamBean();
        data.dashcam.display = 1;
        // The pushes below are applied to this stored model, which already holds a dash cam with
        // display 1.
        BubbleManager2.setBubbleData(data);
        BubbleService service = new SafetyToolkitServiceImpl();

        service.setSubtitle("{\"dashcam_status\":1}");
        // A pushed dashcam_status of 1 becomes a dash cam status of 2 and a button status of 1. A
        // pushed 2 becomes 3 and 4.
        assertEquals(2, BubbleManager2.copyBubbleModel().getData().dashcam.status);
        assertEquals(1, BubbleManager2.copyBubbleModel().getButtonStatus());

        service.setSubtitle("{\"dashcam_status\":2}");
        assertEquals(3, BubbleManager2.copyBubbleModel().getData().dashcam.status);
        assertEquals(4, BubbleManager2.copyBubbleModel().getButtonStatus());
    }
}
