package com.didiglobal.driver.gsui.mytax;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tax message list: when the list cannot be fetched the error view comes up, and its retry
 * asks the presenter (over the event bus) to load the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTaxMsgListActivityTest {

    private static void awaitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 250 && !(view.getVisibility() == View.VISIBLE && view.isShown()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void failedFetchShowsTheErrorAndRetryLoadsAgain() throws Exception {
        MyTaxMsgListActivity list = Robolectric.buildActivity(MyTaxMsgListActivity.class).setup().get();
        View error = list.findViewById(R.id.view_network_error);
        View content = list.findViewById(R.id.view_empty_view_content);
        awaitVisible(content);
        assertEquals(View.VISIBLE, error.getVisibility());

        list.findViewById(R.id.tv_empty_view_retry).performClick();
        assertEquals(View.GONE, content.getVisibility());
        awaitVisible(content);
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
