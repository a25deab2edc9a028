/*
 * Plain stand-in for the sign-in SDK's presenter base (com.didi.unifylogin.base.presenter), the
 * maker's sign-in library, not rebuilt: the mark of a page's presenter.
 */
package com.didi.unifylogin.base.presenter;

public interface BasePresenter {
}
