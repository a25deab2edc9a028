package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.CancelPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.CancelView;

/**
 * The account deletion's first page: the request asks the user to confirm; once confirmed the
 * flow goes on to the deletion's reasons.
 */
public class CancelPresenterImpl extends PromptPresenter<CancelView> implements CancelPresenter {

    public CancelPresenterImpl(CancelView view, Context context) {
        super(view, context);
    }

    @Override
    public void requestCancel() {
        view.showConfirmDialog();
    }

    @Override
    public void next() {
        transform(LoginState.STATE_DELETE_ACCOUNT_REASON);
    }
}
