/*
 * Static page for the STATE_FORGET_CELL login state. It inflates a fixed layout, uses a generic
 * PromptPresenter bound to this fragment and its context, and registers no listeners.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;
import com.didiglobal.driver.au.R;

public class ForgetCellFragment extends AbsLoginBaseFragment {

    @Override
    protected BasePresenter providePresenter() {
        return new PromptPresenter<>(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_unify_fragment_forget_cell, container, false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_FORGET_CELL;
    }

    /**
     * No view in the inflated layout is wired to a handler, so the page only displays its content.
     */
    @Override
    public void initListener() {

    }

}
