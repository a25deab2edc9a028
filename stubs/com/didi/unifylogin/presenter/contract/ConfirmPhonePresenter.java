/*
 * Plain stand-in for the sign-in SDK's ConfirmPhonePresenter (com.didi.unifylogin.presenter.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.presenter.contract;

public interface ConfirmPhonePresenter extends com.didi.unifylogin.base.presenter.BasePresenter {

    default void next() {

    }

}
