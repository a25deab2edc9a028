/*
 * Plain stand-in for the sign-in SDK's DeleteAccountPresenter (com.didi.unifylogin.presenter.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.presenter.contract;

public interface DeleteAccountPresenter extends com.didi.unifylogin.base.presenter.BasePresenter {

    default void next() {

    }


    default void a() {


    }


    default void onRetry() {


    }

}
