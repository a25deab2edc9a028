/*
 * Plain stand-in for the sign-in SDK's CancelPresenter (com.didi.unifylogin.presenter.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.presenter.contract;

public interface CancelPresenter extends com.didi.unifylogin.base.presenter.BasePresenter {

    default void requestCancel() {

    }


    default void next() {


    }

}
