/*
 * Plain stand-in for the sign-in SDK's page host (com.didi.unifylogin.base.view), the maker's
 * sign-in library, not rebuilt: it shows the app's sign-in page for the state that it is started
 * with (the phone page when none is given) in the app's sign-in theme, and a page's move to
 * another state shows the page for that state where the app has one. No sign-in runs here.
 */
package com.didi.unifylogin.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.CPFInputFragment;
import com.didi.unifylogin.view.CancelFragment;
import com.didi.unifylogin.view.CertificationFragment;
import com.didi.unifylogin.view.ConfirmPhoneFragment;
import com.didi.unifylogin.view.DeleteAccountFailedFragment;
import com.didi.unifylogin.view.DeleteAccountFailedTextStyleFragment;
import com.didi.unifylogin.view.DeleteAccountManualFragment;
import com.didi.unifylogin.view.EmailActionFragment;
import com.didi.unifylogin.view.EmailLoginPasswordFragment;
import com.didi.unifylogin.view.ForgetCellFragment;
import com.didi.unifylogin.view.InputNewEmailFragment;
import com.didi.unifylogin.view.InputPhoneFragmentV2;

import java.util.EnumMap;
import java.util.Map;

public class AbsLoginBaseActivity extends FragmentActivity {
    private static final String EXTRA_STATE = "login_state";

    /** The app's sign-in pages, by the state each stands for. */
    private static final Map<LoginState, Class<? extends Fragment>> PAGES = new EnumMap<>(LoginState.class);

    static {
        PAGES.put(LoginState.STATE_INPUT_PHONE, InputPhoneFragmentV2.class);
        PAGES.put(LoginState.STATE_PASSWORD, EmailLoginPasswordFragment.class);
        PAGES.put(LoginState.STATE_CANCEL, CancelFragment.class);
        PAGES.put(LoginState.STATE_CERTIFICATION, CertificationFragment.class);
        PAGES.put(LoginState.STATE_CONFIRM_PHONE, ConfirmPhoneFragment.class);
        PAGES.put(LoginState.STATE_DELETE_ACCOUNT_FAILED, DeleteAccountFailedFragment.class);
        PAGES.put(LoginState.STATE_DELETE_ACCOUNT_FAILED_TEXT_STYLE, DeleteAccountFailedTextStyleFragment.class);
        PAGES.put(LoginState.STATE_DELETE_ACCOUNT_MANUAL, DeleteAccountManualFragment.class);
        PAGES.put(LoginState.STATE_EMAIL_ACTION, EmailActionFragment.class);
        PAGES.put(LoginState.STATE_FORGET_CELL, ForgetCellFragment.class);
        PAGES.put(LoginState.STATE_LOGIN_CHANGE_PHONE_INPUT_CPF, CPFInputFragment.class);
        PAGES.put(LoginState.STATE_NEW_EMAIL, InputNewEmailFragment.class);
    }

    /** Opens the host at this state's page. */
    public static void start(Context context, LoginState state) {
        Intent intent = new Intent(context, AbsLoginBaseActivity.class).putExtra(EXTRA_STATE, state);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LoginApiConfig.getUiConfig().themeResId != 0) {
            setTheme(LoginApiConfig.getUiConfig().themeResId);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LoginState state = (LoginState) getIntent().getSerializableExtra(EXTRA_STATE);
            show(state == null ? LoginState.STATE_INPUT_PHONE : state);
        }
    }

    /** Shows the page for this state, over the one before; false (and nothing shown) without one. */
    public boolean show(LoginState state) {
        Class<? extends Fragment> page = PAGES.get(state);
        if (page == null) {
            return false;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page.getName());
        boolean first = getSupportFragmentManager().findFragmentById(android.R.id.content) == null;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (!first) {
            transaction.addToBackStack(state.name());
        }
        transaction.commit();
        return true;
    }
}
