/*
 * Walks the add-card page from its router link to its exit. A plain activity starts the link for a
 * result, and the recorded intent is replayed into a real page. The test then works two bottom
 * drawers through the shared drawer helper. The help drawer must close without ending the page.
 * Back press must raise the question drawer built from the entity passed in the extras; its send
 * button unlocks only once an answer is ticked, and sending closes the page as cancelled.
 */
package com.didi.payment.creditcard.global.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.creditcard.global.model.MarketingQuestionContentEntity;
import com.didi.payment.creditcard.global.model.MarketingQuestionEntity;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The add-card link (99pay://one/add_credit_card, which the cashier opens for a result): the page's
 * help drawer, and on leave the bind card question's drawer, whose answer ends the page as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalCreditCardAddOptV2ActivityTest {

    /**
     * Each wallet drawer dialog holds its drawer view as the first child of its content frame; any
     * other layout makes this cast fail.
     */
    private static WalletDrawerContent drawer(Dialog dialog) {
        return (WalletDrawerContent) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void helpAndTheLeaveQuestionEndTheAddCardPageCancelled() {
        // The wallet UI manager gets the application before the page shows any drawer.
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        MarketingQuestionEntity question = new MarketingQuestionEntity(Arrays.asList(
                new MarketingQuestionContentEntity("Too many steps", 1, false),
                new MarketingQuestionContentEntity("Other", 99, false)), "q7", "Why not add a card now?", "Tell us", "Send");
        // The request-code extra makes the router start the page for a result, so the host records
        // it with request code 1.
        DRouter.build("99pay://one/add_credit_card").putExtra("DRouter_start_activity_request_code", 1)
                .putExtra(GlobalCreditCardAddOptV2Activity.EXTRA_MARKETING_QUESTION, question).start(cashier);
        ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        GlobalCreditCardAddOptV2Activity page = Robolectric.buildActivity(GlobalCreditCardAddOptV2Activity.class, started.intent).setup().get();

        // The help drawer's first button only dismisses the drawer; the page stays open.
        page.findViewById(R.id.tv_add_card_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("About your card", drawer(help).mTvTitle.getText().toString());
        drawer(help).mTvBtnVerticalFirst.performClick();
        assertFalse(help.isShowing());
        assertFalse(page.isFinishing());

        // Back press does not leave at once: it raises the question drawer, titled from the entity
        // in the extras.
        page.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        WalletDrawerContent content = drawer(asked);
        assertEquals("Why not add a card now?", content.mTvTitle.getText().toString());
        // No answer is ticked yet, so send starts disabled.
        assertFalse(content.mTvBtnVerticalFirst.isEnabled());
        RecyclerView options = Views.ofType(content, RecyclerView.class);
        // A RecyclerView creates view holders only after measure and layout; without these two
        // calls the holder lookup below returns null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 1920);
        ((CheckBox) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_bindCardQuestion)).performClick();
        assertTrue(content.mTvBtnVerticalFirst.isEnabled());

        // Sending the ticked answer finishes the page with RESULT_CANCELED rather than an OK
        // result.
        content.mTvBtnVerticalFirst.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
