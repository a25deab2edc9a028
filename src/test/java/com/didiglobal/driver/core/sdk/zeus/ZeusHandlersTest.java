package com.didiglobal.driver.core.sdk.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStackManager;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The zeus push (type 7997) and the zeus actions that a BFF reply carries, run on the screen on top. */
@RunWith(RobolectricTestRunner.class)
public class ZeusHandlersTest {

    private static final String TOAST = "[{\"id\":\"z1\",\"type\":\"toast\",\"intercept\":true,\"data\":{\"content\":\"Welcome back\"}}]";

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void zeusActionsRunOnTheScreenOnTop() {
        ActivityStackManager.getInstance().register(RuntimeEnvironment.getApplication());
        ZeusPushHandler push = new ZeusPushHandler();
        ZeusActionHandler reply = new ZeusActionHandler();
        assertEquals(7997, push.getType());

        Robolectric.buildActivity(FragmentActivity.class).setup();
        push.handle(TOAST);
        assertEquals("Welcome back", toastText());
        assertEquals(1, ShadowToast.shownToastCount());
        // A reply's actions that ask to intercept tell the BFF caller that they took the reply.
        assertTrue(reply.report("ability", "trace", JsonParser.parseString(TOAST)));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
