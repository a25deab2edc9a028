package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.ConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.ConfirmPhoneView;
import com.didiglobal.driver.au.R;

/**
 * The page that asks the user to type the account's phone again: the same number (digits only)
 * goes on to the code; another, or none, shows the error.
 */
public class ConfirmPhonePresenterImpl extends PromptPresenter<ConfirmPhoneView> implements ConfirmPhonePresenter {

    public ConfirmPhonePresenterImpl(ConfirmPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void next() {
        String typed = view.getPhone();
        String known = loginData.getCell();
        if (TextUtils.isEmpty(typed) || known == null || typed.replaceAll("[^0-9]", "").isEmpty() || !known.replaceAll("[^0-9]", "").equals(typed.replaceAll("[^0-9]", ""))) {
            view.showError(context.getString(R.string.login_unify_phone_not_match));
            return;
        }
        transform(LoginState.STATE_CODE);
    }
}
