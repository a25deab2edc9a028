/*
 * Plain stand-in for the sign-in SDK's NewEmailView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;
public interface NewEmailView extends com.didi.unifylogin.view.contract.ResetEmailView {




}
