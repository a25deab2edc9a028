/*
 * Each test shows one sign-in page in a fresh FragmentActivity through show, then types, taps and
 * checks the result. The result is read from the shared FragmentMessenger, the latest toast, the
 * host's fragments or the activity the host started. Pages that send a request see it fail, so
 * after idle they show the login_unify_net_error toast. FragmentMessenger and CountryManager are
 * singletons shared across tests; the phone page test clears the country in finally.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.country.CountryListActivity;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.utils.LoginState;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in flow's pages, each shown in a host as the sign-in flow shows its state pages, with
 * the presenter that the page makes; the sign-in requests fail (no sign-in service in this build).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /**
     * Replaced by each call to show; strings, fragments and started activities are read from the
     * latest host.
     */
    private FragmentActivity host;

    /**
     * Builds a new host and adds the page with commitNow, so the page's view exists when it is
     * returned, typed as passed.
     */
    private <T extends Fragment> T show(T page) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * Runs queued main-looper work, such as the toast from a failed request.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cpfPageKeepsTheTypedCpfForTheCodePage() {
        CPFInputFragment page = show(new CPFInputFragment());
        ((EditText) page.requireView().findViewById(R.id.et_cpf)).setText("123.456.789-09");
        page.requireView().findViewById(R.id.btn_next).performClick();
        // The typed "123.456.789-09" is stored without dots and dash, as "12345678909".
        assertEquals("12345678909", FragmentMessenger.getMessenger().getIdCardNo());
    }

    @Test
    public void cancelPageAsksBeforeDeleting() {
        CancelFragment page = show(new CancelFragment());
        page.requireView().findViewById(R.id.btn_next).performClick();
        idle();
        // The tap shows an AlertDialogFragment to confirm, found among the host's fragments after
        // idling.
        assertTrue(host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlertDialogFragment));
    }

    @Test
    public void certificationPageTellsTheFailedIdCheck() {
        // The page before (forgotten password) set the flow's scene.
        FragmentMessenger.getMessenger().setScene(LoginScene.SCENE_FORGETPWD);
        // The scene set just above is already in the messenger when the page is created.
        CertificationFragment page = show(new CertificationFragment());
        ((EditText) page.requireView().findViewById(R.id.et_name)).setText("Ana");
        ((EditText) page.requireView().findViewById(R.id.et_last_name)).setText("Silva");
        ((EditText) page.requireView().findViewById(R.id.et_id_num)).setText("12345678909");
        page.requireView().findViewById(R.id.btn_next).performClick();
        idle();
        // The request for the typed name and id fails, and the page shows the network error.
        assertEquals(host.getString(R.string.login_unify_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmPhonePageRefusesANumberNotOfTheAccount() {
        ConfirmPhoneFragment page = show(new ConfirmPhoneFragment());
        assertEquals(host.getString(R.string.login_unify_confirm_old_cell_title),
                ((TextView) page.requireView().findViewById(R.id.tv_title)).getText().toString());
        ((EditText) page.requireView().findViewById(R.id.et_phone)).setText("11 91111 0000");
        // No idle is needed: the toast is already shown when the tap returns.
        page.requireView().findViewById(R.id.btn_next).performClick();
        assertEquals(host.getString(R.string.login_unify_phone_not_match), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFailedPagesShowTheirState() {
        DeleteAccountFailedFragment page = show(new DeleteAccountFailedFragment());
        assertEquals(LoginState.STATE_DELETE_ACCOUNT_FAILED, page.getLoginState());
        // With nothing handed to it, the page's title is empty.
        assertEquals("", ((TextView) page.requireView().findViewById(R.id.tv_title)).getText().toString());
        // A second show builds a new host for the text-style variant, whose list of failed texts
        // is visible.
        DeleteAccountFailedTextStyleFragment textStyle = show(new DeleteAccountFailedTextStyleFragment());
        assertEquals(View.VISIBLE, textStyle.requireView().findViewById(R.id.rv_failed_texts).getVisibility());
    }

    @Test
    public void manualDeletionPageTellsTheFailedRequest() {
        // Only showing the page is enough to send its request; after idling, the failure shows as
        // a toast.
        show(new DeleteAccountManualFragment());
        idle();
        assertEquals(host.getString(R.string.login_unify_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailActionPageHidesBothActions() {
        EmailActionFragment page = show(new EmailActionFragment());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.btn_first_action).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.btn_second_action).getVisibility());
    }

    @Test
    public void newEmailPageRefusesAnAddressWithoutAt() {
        InputNewEmailFragment page = show(new InputNewEmailFragment());
        ((EditText) page.requireView().findViewById(R.id.et_email)).setText("ana.example.com");
        page.requireView().findViewById(R.id.btn_next).performClick();
        // "ana.example.com" has no "@", so the tap shows the input-right-email toast at once.
        assertEquals(host.getString(R.string.login_unify_input_right_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailPasswordPageSignsInWithTheTypedPassword() {
        EmailLoginPasswordFragment page = show(new EmailLoginPasswordFragment());
        assertEquals(host.getString(R.string.FoodOpB_account_Enter_password_alsZ),
                ((TextView) page.requireView().findViewById(R.id.tv_password_title)).getText().toString());
        ((EditText) page.requireView().findViewById(R.id.et_password)).setText("s3cret");
        page.requireView().findViewById(R.id.btn_next).performClick();
        idle();
        // The password is stored in the messenger, and the sign-in request that follows fails.
        assertEquals("s3cret", FragmentMessenger.getMessenger().getPassword());
        assertEquals(host.getString(R.string.login_unify_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phonePageV2OpensItsPanelAndClearsTheNumber() {
        // The country list page chose the country.
        CountryListResponse.CountryRule country = new CountryListResponse.CountryRule();
        country.calling_code = "+61";
        // The country is set before the page is shown, so the prefix reads "+61" once the view
        // exists.
        CountryManager.getInstance().setCountry(country);
        try {
            InputPhoneFragmentV2 page = show(new InputPhoneFragmentV2());
            View view = page.requireView();
            assertEquals("+61", ((TextView) view.findViewById(R.id.tv_switch_country_code2)).getText().toString());
            // The title bar is hidden until the phone container is tapped.
            assertEquals(View.GONE, view.findViewById(R.id.login_title_bar).getVisibility());
            view.findViewById(R.id.ll_phone_container).performClick();
            assertEquals(View.VISIBLE, view.findViewById(R.id.login_title_bar).getVisibility());
            ((EditText) view.findViewById(R.id.et_phone)).setText("412 345 678");
            // The clear button shows while the field has text, and hides again once the tap
            // empties it.
            assertEquals(View.VISIBLE, view.findViewById(R.id.iv_clear_phone).getVisibility());
            view.findViewById(R.id.iv_clear_phone).performClick();
            assertEquals("", ((EditText) view.findViewById(R.id.et_phone)).getText().toString());
            assertEquals(View.GONE, view.findViewById(R.id.iv_clear_phone).getVisibility());
            // Tapping the prefix starts CountryListActivity through the host's application.
            view.findViewById(R.id.tv_switch_country_code2).performClick();
            assertEquals(CountryListActivity.class.getName(),
                    shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Clears the country so later tests start with none, even after a failed assertion.
            CountryManager.getInstance().setCountry(null);
        }
    }
}
