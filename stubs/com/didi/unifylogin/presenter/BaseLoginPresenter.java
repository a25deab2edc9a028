/*
 * Plain stand-in for the sign-in SDK's base of the sign-in pages' presenters
 * (com.didi.unifylogin.presenter), the maker's sign-in library, not rebuilt: the page framework's
 * presenter (PromptPresenter) for any sign-in page.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

public class BaseLoginPresenter extends PromptPresenter<LoginBaseView> {
    public BaseLoginPresenter(LoginBaseView view, Context context) {
        super(view, context);
    }
}
