/*
 * Collects an email address and, when it passes a minimal check, sends a tracking event and hands
 * control to the presenter's showForgetPwd; otherwise it shows an error. createView binds the
 * input and button, initListener wires them, and the presenter built in createEmailPresenter can
 * read the typed address back through getInputEmail.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ResetEmailPresenter;
import com.didi.unifylogin.presenter.contract.ForgetPwdView;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.BaseTextWatcher;
import com.didi.unifylogin.view.contract.NewEmailView;
import com.didiglobal.driver.au.R;

public class InputNewEmailFragment extends AbsLoginBaseFragment implements NewEmailView {
    EditText emailInput;
    Button nextButton;

    @Override
    protected BasePresenter getPresenter() {
        // Delegating to the protected createEmailPresenter lets a subclass supply a different
        // ForgetPwdView without overriding this method.
        return createEmailPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.login_unify_fragment_input_new_email, null);
        emailInput = root.findViewById(R.id.et_email);
        nextButton = root.findViewById(R.id.btn_next);
        titleView = root.findViewById(R.id.tv_title);
        return root;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // With no stored email the page reads as a first email entry; with one already stored it
        // reads as entering a new email.
        setPageTitle(StringUtils.isEmpty(loginInfo.getEmail()) ? getString(R.string.login_unify_input_email_title) : getString(R.string.login_unify_input_new_email_title));
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check needs only a non-empty string containing "@", so "a@" passes;
                // getInputEmail is read twice, each time from the live field.
                if (!StringUtils.isEmpty(getInputEmail()) && getInputEmail().contains("@")) {
                    new EventTracker("tone_p_x_login_confm_ck").send();
                    ((ForgetPwdView)basePresenter).showForgetPwd();
                    return;
                }
                showError(context.getString(R.string.login_unify_input_right_email));
            }
        });

        emailInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while text is non-empty; the format is checked on
                // click.
                nextButton.setEnabled(!StringUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_EMAIL;
    }

    protected ForgetPwdView createEmailPresenter() {
        return new ResetEmailPresenter(this, context);
    }

    @Override
    public String getInputEmail() {
        if (emailInput != null) {
            return emailInput.getText().toString();
        }
        // Null is returned before createView has bound the field.
        return null;
    }
}
