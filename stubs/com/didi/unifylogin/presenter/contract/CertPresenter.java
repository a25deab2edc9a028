/*
 * Plain stand-in for the sign-in SDK's identity check presenter (com.didi.unifylogin.presenter.contract),
 * the maker's sign-in library, not rebuilt: the page's next step is the identity check, which the
 * presenters name verifyIdentity.
 */
package com.didi.unifylogin.presenter.contract;

public interface CertPresenter extends com.didi.unifylogin.base.presenter.BasePresenter {

    default void next() {
        verifyIdentity();
    }

    default void verifyIdentity() {
    }
}
