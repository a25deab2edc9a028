/*
 * Drives the limit pages from the intents DRouter starts for their links. The limits list shows
 * its explaining drawer, renders the reply's entries and sends each entry to either the amount
 * page or the result page. The amount page enables its button only for a new amount within range,
 * and once a submit result arrives it starts the result page and closes.
 */
package com.didi.payment.pix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet.global.model.resp.PixPendingNotice;
import com.didi.payment.wallet.global.model.resp.PixSetAmountDetailInfo;
import com.didi.payment.wallet.global.model.resp.PixSetAmountResp;
import com.didi.payment.wallet.global.wallet.view.activity.WalletChangeLimitResultActivity;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The Pix limits list and the limit change page, opened by the links that the transfer flow builds;
 * a limit that can't be changed opens the limit result page, which shows the pending notice of
 * that limit's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PixLimitAmountPagesTest {

    /**
     * Starts the link from the application and returns the intent the router started, without
     * launching it, so each test builds the page itself.
     */
    private static Intent open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build(link).start(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void limitsListExplainsTheBlockedTransferAndOpensEachLimitsPage() {
        Intent intent = open("99pay://one/pix_quota_limits_list?isMerchant=false&resourceId=transfer&time=true");
        PixLimitAmountActivity page = Robolectric.buildActivity(PixLimitAmountActivity.class, intent).setup().get();
        // The page's loading dialog may come and go with its request; the explanation is the drawer.
        Dialog explanation = null;
        // Keeps the last WalletDialog among all shown dialogs. If none was shown, explanation
        // stays null and the assertion after the loop fails with a NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof com.didi.payment.wallet_ui.dialog.WalletDialog) {
                explanation = shown;
            }
        }
        assertTrue(explanation.isShowing());

        // The first entry has both trailing flags true and the second has both false. The test
        // expects the first to open the amount page and the second to open the result page.
        PixLimitInfo daytime = new PixLimitInfo("7", "Daytime", "Up to 1000", 100000L, true, true);
        PixLimitInfo night = new PixLimitInfo("8", "Night", "Up to 100", 10000L, false, false);
        // Setting the reply renders one row for the single time info, and that row's ll_list then
        // holds one child per entry.
        page.getVm().getMPixLimitList().setValue(new PixLimitAmountResp(new PixData("Limits",
                new ArrayList<>(Collections.singletonList(new PixLimitTimeInfo("Pix", "Per period", null, new ArrayList<>(Arrays.asList(daytime, night))))),
                new ArrayList<>(Collections.singletonList("Limits reset daily")))));
        RecyclerView rows = page.findViewById(R.id.content_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ViewGroup entries = rows.getChildAt(0).findViewById(R.id.ll_list);
        assertEquals(2, entries.getChildCount());

        entries.getChildAt(0).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(PixSetAmountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("7", edit.getStringExtra("typeId"));

        // The second entry's intent carries the day_night scene and its own id 8.
        entries.getChildAt(1).performClick();
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletChangeLimitResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("day_night", result.getStringExtra("scene"));
        assertEquals("8", result.getStringExtra("typeId"));

        // The result page asks for that limit's detail; the answer's pending notice fills the page.
        WalletChangeLimitResultActivity notice = Robolectric.buildActivity(WalletChangeLimitResultActivity.class, result).setup().get();
        // The detail is posted on the PixSetAmountViewModel that a ViewModelProvider keyed to the
        // result page returns. The page's title, text and button then take the first, second and
        // fourth strings of the pending notice.
        new ViewModelProvider(notice).get(PixSetAmountViewModel.class).getMPixAmountDetail().setValue(new PixSetAmountResp(new PixSetAmountDetailInfo(
                "Night", null, null, null, null, null, null, null, new PixPendingNotice("Change under review", "Ready in 24 hours", null, "Got it"))));
        assertEquals("Change under review", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ready in 24 hours", ((TextView) notice.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Got it", ((TextView) notice.findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void limitChangeAcceptsOnlyANewAmountWithinTheRangeAndShowsTheResult() {
        Intent intent = open("99pay://one/pix_set_amount?typeId=7");
        PixSetAmountActivity page = Robolectric.buildActivity(PixSetAmountActivity.class, intent).setup().get();
        // The detail's 5000, 100 and 100000 are a hundred times 50, 1 and 1000, which matches the
        // range text "From 1 to 1000".
        page.getVm().getMPixAmountDetail().setValue(new PixSetAmountResp(new PixSetAmountDetailInfo("Daytime", "Change it", 5000L, 100L, 100000L,
                "From 1 to 1000", "Save", null, null)));
        EditText amount = page.findViewById(R.id.et_amount);
        TextView confirm = page.findViewById(R.id.tv_confirm);

        // Of the inputs below, only 20 keeps the button on: 50 matches the detail's 5000, 2000 is
        // above 1000, and 0.5 is below 1.
        amount.setText("20");
        assertTrue(confirm.isEnabled());
        amount.setText("50");
        assertFalse(confirm.isEnabled());
        amount.setText("2000");
        assertFalse(confirm.isEnabled());
        amount.setText("0.5");
        assertFalse(confirm.isEnabled());

        // A submit result makes the page start the result page, with the result's title as an
        // extra, and finish itself.
        page.getVm().getMPixAmountResult().setValue(new PixSubmitAmount(new PixSubmitInfo("Done", "New limit saved", null, "OK")));
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletChangeLimitResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Done", result.getStringExtra("title"));
        assertTrue(page.isFinishing());
    }
}
