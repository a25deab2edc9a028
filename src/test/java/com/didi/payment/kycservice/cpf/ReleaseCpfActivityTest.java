/*
 * Opens the CPF release page through its router handler in a before-each step, then drives its
 * fragments. The handler receives release info, a page type and user info as JSON strings and
 * starts the page. The before-each step replays that intent and lets the main looper run. Each
 * test then either works the account-choice list shown first, or feeds a check-account answer into
 * the view model to swap in the phone check fragment.
 */
package com.didi.payment.kycservice.cpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;
import com.didi.payment.kycservice.cpf.fragments.SelectAccountFragment;
import com.didi.payment.kycservice.cpf.fragments.VerifyPhoneFragment;
import com.didi.payment.kycservice.cpf.response.CheckAccountResp;
import com.didi.payment.kycservice.router.KycCpfUsedHandler;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The CPF release page, opened by the "CPF already used" handler with the release info the KYC submit gave. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCpfActivityTest {

    /**
     * Created fresh before each test from the intent the handler started.
     */
    private ReleaseCpfActivity page;

    @Before
    public void openFromTheHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // The wallet UI manager needs the application before the page can show drawers.
        WalletUIManager.init(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // No link of the slice names the handler: it is registered here as the route table would.
        DRouter.register("test://one/kyc_cpf_used", new KycCpfUsedHandler());
        // The single channel carries a dialog block, which is what makes clicking it ask before
        // logging in.
        DRouter.build("test://one/kyc_cpf_used")
                .putExtra("releaseInfo", "{\"title\":\"This CPF is in use\",\"channelList\":[{\"title\":\"Log in to that account\","
                        + "\"dialog\":{\"title\":\"Log in again?\",\"desc\":\"How to change the number\",\"confirmBtn\":\"Log in\",\"cancelBtn\":\"Cancel\"}}]}")
                .putExtra("pageType", "0")
                .putExtra("userInfo", "{\"name\":\"Ana\",\"tax_id\":\"12345678909\"}")
                .start(from);
        // The handler's start is recorded rather than run, so the intent is taken back from the
        // host and replayed.
        Intent next = shadowOf(from).getNextStartedActivity();
        page = Robolectric.buildActivity(ReleaseCpfActivity.class, next).setup().get();
        // Fragment commits and posted UI work run only when the main looper is idled; without this
        // the container can still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // Whichever fragment currently sits in the page's container.
        return page.getSupportFragmentManager().findFragmentById(R.id.release_fragment_container);
    }

    /** The server's answer that the account is checked by the phone's hidden digits, with the given hint lines. */
    private void showPhoneCheck(String descList) {
        // With identifyType 0 the page is expected to show the phone check; the cell keeps four
        // visible digits behind five stars.
        CheckAccountResp resp = new Gson().fromJson("{\"errno\":0,\"data\":{\"identifyType\":0,\"cell\":\"*****4321\","
                + "\"navTitle\":\"Verify\",\"title\":\"Your phone\",\"confirmBtn\":\"Verify\",\"descList\":" + descList + "}}", CheckAccountResp.class);
        // Setting the view model's observed value drives the switch, and idling the looper then
        // runs the resulting fragment change.
        page.getVm().getMCheckAccountModel().setValue(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountChoiceWithADialogAsksBeforeLoggingIn() {
        // Before any check answer arrives, the page shows the account choice list.
        assertTrue(shown() instanceof SelectAccountFragment);
        ViewGroup channels = shown().requireView().findViewById(R.id.ll_select_account_container);
        // Clicking the channel opens its dialog as a drawer instead of acting straight away.
        channels.getChildAt(0).performClick();

        Dialog drawer = ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        WalletDrawerContent content = (WalletDrawerContent) ((ViewGroup) drawer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Log in again?", content.mTvTitle.getText().toString());
        // The second button carries the cancel label and only closes the drawer.
        content.mTvBtnVerticalSecond.performClick();
        assertFalse(drawer.isShowing());
    }

    @Test
    public void phoneCheckAsksForTheHiddenDigitsOnly() {
        showPhoneCheck("[\"Type the first digits\"]");

        assertTrue(shown() instanceof VerifyPhoneFragment);
        TextView shownDigits = shown().requireView().findViewById(R.id.phone_show_text_view);
        // Only the digits after the stars are shown: "*****4321" gives "4321".
        assertEquals("4321", shownDigits.getText().toString());
        EditText hidden = shown().requireView().findViewById(R.id.phone_hide_text_view);
        View verify = shown().requireView().findViewById(R.id.loading_btn);
        // Four typed digits ("1198") keep verify disabled, and five ("11987"), one per star in the
        // masked cell, enable it.
        hidden.setText("1198");
        assertFalse(verify.isEnabled());
        hidden.setText("11987");
        assertTrue(verify.isEnabled());
    }

    @Test
    public void phoneCheckWithNoDescriptionShowsTheHiddenDigitsAndDrawsTheTypedOnes() {
        // An empty hint list must still build the phone check.
        showPhoneCheck("[]");

        assertTrue(shown() instanceof VerifyPhoneFragment);
        TextView shownDigits = shown().requireView().findViewById(R.id.phone_show_text_view);
        assertEquals("4321", shownDigits.getText().toString());
        EditText hidden = shown().requireView().findViewById(R.id.phone_hide_text_view);
        hidden.setText("11987");
        // UNSPECIFIED specs let the field take its natural size, which then sizes the bitmap that
        // the draw pass renders into. Drawing runs the field's own paint code with the typed text
        // in place.
        hidden.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hidden.layout(0, 0, hidden.getMeasuredWidth(), hidden.getMeasuredHeight());
        hidden.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(hidden.getWidth(), hidden.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Drawing leaves the typed digits as they were.
        assertEquals("11987", hidden.getText().toString());
    }
}
