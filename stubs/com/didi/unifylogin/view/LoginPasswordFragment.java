/*
 * Plain stand-in for the sign-in SDK's password page (com.didi.unifylogin.view), the maker's
 * sign-in library, not rebuilt: the title, the password field, the next button (the presenter's
 * sign-in with the typed password), the forgotten password link, the switch to another way of
 * signing in and the tip; its presenter is made by the page (createPresenter).
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.DialogHelper;
import com.didi.unifylogin.presenter.contract.PasswordLoginView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.PasswordLoginFragment;
import com.didiglobal.driver.au.R;

public abstract class LoginPasswordFragment extends AbsLoginBaseFragment implements PasswordLoginFragment {
    protected TextView passwordTitleView;
    protected TextView forgetPasswordView;
    protected TextView switchView;
    protected TextView tipView;
    protected EditText passwordInput;
    protected Button nextButton;

    @Override
    protected abstract PasswordLoginView createPresenter();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_unify_fragment_password, container, false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PASSWORD;
    }

    @Override
    protected void initViews() {
        View view = requireView();
        passwordTitleView = view.findViewById(R.id.tv_password_title);
        passwordInput = view.findViewById(R.id.et_password);
        forgetPasswordView = view.findViewById(R.id.tv_forget_password);
        switchView = view.findViewById(R.id.tv_switch);
        tipView = view.findViewById(R.id.tv_tip);
        nextButton = view.findViewById(R.id.btn_next);
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(v -> passwordPresenter().showPhoneError(passwordInput.getText().toString()));
        forgetPasswordView.setOnClickListener(v -> passwordPresenter().onForgetPassword());
        switchView.setOnClickListener(v -> passwordPresenter().onModeSwitch());
    }

    @Override
    public void onResume() {
        super.onResume();
        passwordPresenter().onResume();
    }

    private PasswordLoginView passwordPresenter() {
        return (PasswordLoginView) presenter;
    }

    @Override
    public void setSwitchText(String text) {
        switchView.setText(text);
        switchView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTipText(Object tip) {
        tipView.setText(tip == null ? null : tip.toString());
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public android.app.Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showErrorDialog(FragmentActivity activity, String title, String message, DialogHelper.DialogButton... buttons) {
        DialogHelper.show(activity, title, message, buttons);
    }
}
