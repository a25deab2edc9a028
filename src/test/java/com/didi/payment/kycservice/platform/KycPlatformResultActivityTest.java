/*
 * Builds result formats in code, opens the identity check result page with each one through its
 * companion starter, then reads the fragment placed in the root view. A success format must give
 * the success fragment with its title and buttons, even when the button list is empty. A failure
 * format with an editable push option must give the failure fragment. That option opens an input
 * drawer that enables submit only for a valid e-mail address.
 */
package com.didi.payment.kycservice.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.payment.kycservice.platform.fragment.KycFailureFragment;
import com.didi.payment.kycservice.platform.fragment.KycSuccessFragment;
import com.didi.payment.kycservice.platform.response.ButtonDetail;
import com.didi.payment.kycservice.platform.response.PushDetail;
import com.didi.payment.kycservice.platform.response.ResultEntryFormat;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The identity check's result page, opened with the result the server gave (KycPlatformResultActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class KycPlatformResultActivityTest {

    /**
     * Shared opener: every test goes through the same start call and replayed intent. It idles the
     * looper so the result fragment is committed before the opener returns.
     */
    private static KycPlatformResultActivity open(ResultEntryFormat format) {
        // What the wallet's provider does at the start.
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // "9" and the format go to the starter as given; the starter's recorded intent is all the
        // page is built from here.
        KycPlatformResultActivity.Companion.start(from, "9", format);
        Intent intent = shadowOf(from).getNextStartedActivity();
        KycPlatformResultActivity page = Robolectric.buildActivity(KycPlatformResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Builds a button with only its text and type set; every test here uses type 1.
     */
    private static ButtonDetail button(String text, int type) {
        ButtonDetail button = new ButtonDetail();
        button.setButtonText(text);
        button.setType(type);
        return button;
    }

    @Test
    public void successShowsTheResultWithBothButtons() {
        ResultEntryFormat format = new ResultEntryFormat();
        format.setType(KycPlatformResultActivity.KYC_PLATFORM_RESULT_SUCCESS);
        format.setTitle("You are verified");
        // Button order decides placement: the first label lands in the cancel slot and the second
        // in the confirm slot.
        format.setButtonDetail(new ArrayList<>(Arrays.asList(button("Done", 1), button("Later", 1))));
        KycPlatformResultActivity page = open(format);

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertTrue(shown instanceof KycSuccessFragment);
        assertEquals("You are verified", ((TextView) shown.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Done", ((TextView) shown.requireView().findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("Later", ((TextView) shown.requireView().findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void successWithNoButtonsStillShowsTheResult() {
        ResultEntryFormat format = new ResultEntryFormat();
        format.setType(KycPlatformResultActivity.KYC_PLATFORM_RESULT_SUCCESS);
        format.setTitle("You are verified");
        // An empty button list must not stop the success fragment or its title from showing.
        format.setButtonDetail(new ArrayList<>());
        KycPlatformResultActivity page = open(format);

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertTrue(shown instanceof KycSuccessFragment);
        assertEquals("You are verified", ((TextView) shown.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failureQuestionAsksForAnEmailAndConfirmsOnlyAValidOne() {
        ResultEntryFormat format = new ResultEntryFormat();
        // Type 2, unlike the success constant, is expected to lead to the failure fragment.
        format.setType(2);
        format.setTitle("We could not verify you");
        PushDetail email = new PushDetail();
        email.setPushText("Send me an e-mail");
        email.setTitle("Your e-mail");
        email.setButtonText("Submit");
        // canModify is set so that the option's drawer offers an input field.
        email.setCanModify(true);
        email.setType(1);
        format.setPushDetail(new ArrayList<>(Arrays.asList(email)));
        KycPlatformResultActivity page = open(format);

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertTrue(shown instanceof KycFailureFragment);
        // The radio group holds one button per push option; the first is the e-mail option.
        RadioGroup radios = shown.requireView().findViewById(R.id.rg_radio);
        ((RadioButton) radios.getChildAt(0)).performClick();

        // Clicking the option shows a drawer titled with the option's title, not its push text.
        Dialog drawer = ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        WalletDrawerContent content = (WalletDrawerContent) ((android.view.ViewGroup) drawer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Your e-mail", content.mTvTitle.getText().toString());
        EditText input = content.findViewById(R.id.et_input);
        input.setText("not an address");
        // Text that is not an address keeps submit disabled; a proper address enables it.
        assertFalse(content.mTvBtnVerticalFirst.isEnabled());
        input.setText("driver@example.com");
        assertTrue(content.mTvBtnVerticalFirst.isEnabled());
    }
}
