/*
 * Builds surveys with WalletSurveyDialog.Companion.getSurveyDialog from JSON parsed by Gson and
 * checks what two types yield. Type 1 gives a WalletDialog drawer, while type 4 with an input
 * question gives a route string that opens SurveyAndInputActivity. Each of the three callbacks
 * records its kind, status and level into one shared list. In both tests the asserted report
 * carries status 7, the value passed in, and a level equal to the type.
 */
package com.didi.payment.commonsdk.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.commonsdk.commonview.activity.SurveyAndInputActivity;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didi.payment.wallet_ui.dialog.WalletDialog;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The wallet's surveys: the drawer kinds that getSurveyDialog builds, and the survey page for input questions. */
@RunWith(RobolectricTestRunner.class)
public class WalletSurveyDialogTest {

    /**
     * JUnit creates a new instance for each test, so each test's reported.get(0) is its own first
     * report.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        WalletUIManager.init(RuntimeEnvironment.getApplication());
    }

    private static CommonSurveyDialogData survey(String json) {
        return new Gson().fromJson(json, CommonSurveyDialogData.class);
    }

    /**
     * Apart from the nulls, only the type, activity, survey data, 7 and true are passed. The three
     * lambdas are close, ok and other, in that order, and each returns Unit.INSTANCE as a Kotlin
     * function type requires.
     */
    private Object build(int type, Activity activity, CommonSurveyDialogData info) {
        return WalletSurveyDialog.Companion.getSurveyDialog(type, activity, info, 7, true, null, null, null, null,
                (status, level) -> { reported.add("close " + status + " " + level); return Unit.INSTANCE; },
                (status, level, input) -> { reported.add("ok " + status + " " + level); return Unit.INSTANCE; },
                (status, level) -> { reported.add("other " + status + " " + level); return Unit.INSTANCE; },
                null, null);
    }

    @Test
    public void sideBySideSurveyPutsTheLightButtonOnTheLeftAndReportsItAsPositive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A leftRight layout, with dark "No" listed first and light "Yes" second in the JSON.
        Object dialog = build(1, activity, survey("{\"title\":\"How was it?\",\"xcancel\":true,\"buttons\":{\"layout\":\"leftRight\","
                + "\"elements\":[{\"theme\":\"dark\",\"text\":\"No\",\"action\":\"cancel\"},{\"theme\":\"light\",\"text\":\"Yes\",\"action\":\"continue\"}]}}"));
        WalletSurveyDialog.Companion.showSurveyDialog(dialog, activity);
        WalletDialog shown = (WalletDialog) dialog;
        assertTrue(shown.isShowing());
        // The drawer content is the first child of the dialog's content frame.
        WalletDrawerContent content = (WalletDrawerContent) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);

        // The fields keep JSON order: the first holds "No" and the second holds "Yes".
        assertEquals("No", content.mTvBtnVerticalFirst.getText().toString());
        assertEquals("Yes", content.mTvBtnVerticalSecond.getText().toString());
        // Yet "Yes", the light button, is child 0 of the footer, which puts it on the left.
        assertEquals(0, content.mFooterView.indexOfChild(content.mTvBtnVerticalSecond));
        // Clicking it closes the dialog and reports through the ok callback as "ok 7 1".
        content.mTvBtnVerticalSecond.performClick();
        assertFalse(shown.isShowing());
        assertEquals("ok 7 1", reported.get(0));
    }

    @Test
    public void inputQuestionOpensTheSurveyPageWhichReportsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // qid 1 has questionInfoType 2 and qid 2 has type 1, and both must become rows of the
        // list.
        Object route = build(4, activity, survey("{\"title\":\"Why?\",\"buttons\":{\"elements\":[{\"theme\":\"light\",\"text\":\"Send\"}]},"
                + "\"questions\":[{\"qid\":1,\"content\":\"Tell us more\",\"questionInfoType\":2},{\"qid\":2,\"content\":\"Too slow\",\"questionInfoType\":1}]}"));
        // Type 4 returns the route string rather than a dialog, and showSurveyDialog accepts
        // either kind as an Object.
        assertEquals("wallet://one/wallet_survey_dialog", route);

        WalletSurveyDialog.Companion.showSurveyDialog(route, activity);
        // The route only starts an activity, so the page is built from the captured intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SurveyAndInputActivity page = Robolectric.buildActivity(SurveyAndInputActivity.class, opened).setup().get();
        // Runs work posted to the main looper during setup before the page's views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Why?", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Two rows, one for each question.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Submit finishes the page and reports through the ok callback with level 4.
        page.findViewById(R.id.btn_submit).performClick();
        assertTrue(page.isFinishing());
        assertEquals("ok 7 4", reported.get(0));
    }
}
