/*
 * Password login page for email accounts. It reuses the parent password screen with a
 * PasswordLoginPresenter and only replaces the title, forgotten-password and confirm button texts.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.PasswordLoginView;
import com.didi.unifylogin.presenter.PasswordLoginPresenter;
import com.didiglobal.driver.au.R;

public class EmailLoginPasswordFragment extends LoginPasswordFragment {

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected PasswordLoginView createPresenter() {
        return new PasswordLoginPresenter(this, context);
    }

    @Override
    protected void initViews() {
        // The parent setup runs first, so these texts are written after it and are the ones shown.
        super.initViews();
        passwordTitleView.setText(getString(R.string.FoodOpB_account_Enter_password_alsZ));
        forgetPasswordView.setText(getString(R.string.FoodOpB_account_Forget_the_oSyJ));
        nextButton.setText(getString(R.string.FoodOpB_account_Confirmation_LskV));
    }
}
