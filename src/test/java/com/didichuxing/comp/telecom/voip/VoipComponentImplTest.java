package com.didichuxing.comp.telecom.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didichuxing.comp.telecom.core.TelecomSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The VoIP guide service as a serving screen asks it for the call method guide: the first use
 * starts the telecom SDK with the app's call config, and the screen hears the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipComponentImplTest {

    @Test
    public void theGuideStartsTheTelecomSdkWithTheAppsConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger clicks = new AtomicInteger();

        boolean shown = new VoipComponentImpl().showGuide(activity, Collections.<String, Object>emptyMap(), v -> clicks.incrementAndGet());

        assertTrue(shown);
        assertEquals(1, clicks.get());
        assertTrue(TelecomSdk.getInstance().isReady());
        assertTrue(TelecomSdk.isRoleThree());
        TelecomSdk.CallConfig config = TelecomSdk.getInstance().getConfig();
        assertEquals(activity.getPackageName(), config.getInfoProvider().getAppId());
        assertEquals("2", config.getInfoProvider().getVersion());
    }
}
