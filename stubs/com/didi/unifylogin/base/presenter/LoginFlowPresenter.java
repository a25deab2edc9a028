/*
 * Plain stand-in for the sign-in SDK's LoginFlowPresenter (com.didi.unifylogin.base.presenter), the maker's
 * sign-in library, not rebuilt: a page's presenter, as PromptPresenter.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public class LoginFlowPresenter<V extends LoginBaseView> extends PromptPresenter<V> {
    public LoginFlowPresenter(V view, Context context) {
        super(view, context);
    }
}
