package com.didi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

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
        View answer = findText(item, "The passenger cancelled it.");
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

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
