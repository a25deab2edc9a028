/*
 * Defines a page subclass whose hooks log their names into a static list, launches it with
 * Robolectric, then checks the log, the title bar and the back handling. The list and the flag are
 * static because Robolectric constructs the page itself, so the test cannot set instance fields
 * before the hooks run. Each test therefore clears the list and sets the flag first.
 */
package com.didi.safety.god.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The verification SDK's page base: its set-up steps run in order, the title and the body come
 * from the page, a failing step stops the rest but keeps the page, and a page can keep back.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSafetyBaseActTest {

    /**
     * Public and static so that Robolectric can instantiate it as an activity class.
     */
    public static class Page extends GlobalSafetyBaseAct {
        static final List<String> steps = new ArrayList<>();
        static boolean failInState;

        @Override protected void initData() { steps.add("data"); }
        @Override protected void initState() {
            steps.add("state");
            if (failInState) {
                throw new IllegalStateException("no session");
            }
        }
        @Override protected int getTitleRes() { return R.string.sf_trusted_contacts_title; }
        @Override protected int getLayoutRes() { return R.layout.sf_layout_guide_pop; }
        /**
         * Logs body only if the layout's tip_text view is found, which shows that the layout from
         * getLayoutRes is already set when initBody runs.
         */
        @Override protected void initBody() { steps.add(findViewById(R.id.tip_text) != null ? "body" : "no body"); }
        @Override protected void onReady() { steps.add("ready"); }
        @Override protected boolean interceptBack() { return true; }
    }

    @Test
    public void stepsRunInOrderWithTheTitleAndTheBodyInPlace() {
        Page.steps.clear();
        Page.failInState = false;
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        assertEquals(List.of("data", "state", "body", "ready"), Page.steps);
        assertEquals("Trusted contacts", ((TextView) page.findViewById(R.id.title_center_title)).getText().toString());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // interceptBack returning true kept onBackPressed from finishing, but the title bar's left
        // button still finishes the page.
        page.findViewById(R.id.title_left_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailingStepSkipsTheRestAndKeepsThePage() {
        Page.steps.clear();
        Page.failInState = true;
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        assertEquals(List.of("data", "state"), Page.steps);
        assertFalse(page.isFinishing());
    }
}
