/*
 * Launches HybridActivity directly with a page URL whose close_target query is toMainPage, presses
 * back once, and checks that the activity starts HomePageActivity, finishes and sets RESULT_OK.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didiglobal.driver.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web screen's back key: a page marked to close to the main screen opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {

    @Test
    public void backFromAPageThatClosesToTheMainScreenOpensTheHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The page URL travels in the webview_url extra, and close_target=toMainPage in its query
        // selects the home-screen path.
        Intent page = new Intent(app, HybridActivity.class)
                .putExtra("webview_url", "https://help.example/done?close_target=toMainPage");
        HybridActivity web = Robolectric.buildActivity(HybridActivity.class, page).setup().get();

        web.onBackPressed();

        Intent next = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(web.isFinishing());
        // The result code is read from the activity's shadow, which records what the activity set
        // before finishing.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(web).getResultCode());
    }
}
