/*
 * Starts the CPF occupation result page from its router link, gives it guide content through the
 * view model, then checks the back-press path. The link's extras mark the page as coming from the
 * document check guide. Once guide info with a leave dialog is set, back press must ask first, and
 * the dialog's exit button must finish the page.
 */
package com.didi.payment.kycservice.cpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.kycservice.cpf.response.CpfGuideResp;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The CPF occupation result page, opened by the link that the phone check builds for a document check. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCpfResultActivityTest {

    @Test
    public void leavingTheGuideAsksFirstAndExitCloses() {
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras are the release id, a flag that the page came from the verify guide, a flag
        // that it did not come from wallet settings, and identify type 1.
        DRouter.build("GuaranaOneTravel://one/ddw_occupy_result")
                .putExtra("releaseId", "r1")
                .putExtra("p_param_page_from_do_verify_guide", true)
                .putExtra("p_from_wallet_setting", false)
                .putExtra("param_cpf_identify_type", 1)
                .start(from);
        // The recorded start intent, replayed into a real page next.
        Intent next = shadowOf(from).getNextStartedActivity();
        ReleaseCpfResultActivity page = Robolectric.buildActivity(ReleaseCpfResultActivity.class, next).setup().get();

        // Guide info goes straight into the view model's observed value; its leaveDialog block
        // supplies the question that back press shows.
        page.getVm().getCpfGuideInfo().setValue(new Gson().fromJson("{\"title\":\"Check your documents\",\"confirmBtnLabel\":\"Start\","
                + "\"leaveDialog\":{\"title\":\"Leave now?\",\"confirmBtnLabel\":\"Continue\",\"cancelBtnLabel\":\"Yes, exit\"}}",
                CpfGuideResp.GuideResultInfo.class));
        // Runs the observers' UI updates before the title and button are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check your documents", ((TextView) page.findViewById(R.id.face_result_center_main_title)).getText().toString());
        // The guide's start button is visible once guide info is set.
        assertEquals(View.VISIBLE, page.findViewById(R.id.face_up_result_btn).getVisibility());

        // Back press raises the leave drawer instead of closing the page.
        page.onBackPressed();
        Dialog drawer = ShadowDialog.getLatestDialog();
        WalletDrawerContent content = (WalletDrawerContent) ((ViewGroup) drawer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Leave now?", content.mTvTitle.getText().toString());
        // The second button carries the cancel label, "Yes, exit", and ends the page.
        content.mTvBtnVerticalSecond.performClick();
        assertTrue(page.isFinishing());
    }
}
