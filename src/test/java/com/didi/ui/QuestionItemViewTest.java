/*
 * Builds the question view on a bare activity and sets its title and answer text. It finds the
 * answer by its text and the arrow by its id. Each click is followed by idling the main looper
 * before the answer's visibility and the arrow's rotation are checked; they go from gone and 0 to
 * visible and 180, and back.
 */
package com.didi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A question row of the cancel-result FAQ: a tap opens its answer and turns its arrow. */
@RunWith(RobolectricTestRunner.class)
public class QuestionItemViewTest {

    @Test
    public void aTapOpensTheAnswerAndASecondClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionItemView item = new QuestionItemView(activity);
        item.setTitle("Why was my order cancelled?");
        item.setDesc("The passenger cancelled it.");
        View arrow = item.findViewById(R.id.refuse_icon2);
        // Views.withText locates the answer by the text just set, so the test needs no id for it.
        View answer = Views.withText(item, "The passenger cancelled it.");
        assertEquals(View.GONE, answer.getVisibility());

        item.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(180f, arrow.getRotation(), 0.01f);

        item.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(0f, arrow.getRotation(), 0.01f);
    }
}
