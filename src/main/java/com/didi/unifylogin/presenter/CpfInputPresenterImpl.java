package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.utils.LoginState;
import com.didiglobal.driver.au.R;

/**
 * The CPF page of the phone change: a CPF of 11 digits is kept in the flow's data (the code page
 * sends it with the new phone) and the flow goes on to the code; another shows the error.
 */
public class CpfInputPresenterImpl implements PresenterContract {
    private final ViewContract view;
    private final Context context;
    private LoginState nextState;

    public CpfInputPresenterImpl(ViewContract view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void proceed() {
        String cpf = view.getCpf();
        if (TextUtils.isEmpty(cpf) || !cpf.matches("\\d{11}")) {
            view.showError(context.getString(R.string.login_unify_cpf_invalid));
            return;
        }
        FragmentMessenger.getMessenger().setIdCardNo(cpf);
        nextState = LoginState.STATE_CODE;
    }

    /** The state the flow went on to (none before a valid CPF). */
    public LoginState getNextState() {
        return nextState;
    }
}
