/*
 * Presents the delete-account failure screen: on start it copies the failure title, tips and
 * details from the shared login data into the view, and a retry closes the screen with result 0.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.DeleteAccountPresenter;
import com.didi.unifylogin.view.contract.DeleteAccountFailedView;

public class AccountInfoPresenter extends PromptPresenter<DeleteAccountFailedView> implements DeleteAccountPresenter {

    public AccountInfoPresenter(DeleteAccountFailedView view, Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();

        String title = loginData.getDeleteFailedTitle();
        // A null title or tip becomes an empty string, so the view gets "" instead of null.
        title = title == null ? "" : title;

        String tips = loginData.getDeleteFailedTips();
        tips = tips == null ? "" : tips;

        component.setTips(tips);
        component.setTitle(title);
        component.showFailedInfo(loginData.getDeleteFailedInfo());
    }

    @Override
    public void onRetry() {
        component.finishWithResult(0);
    }
}
