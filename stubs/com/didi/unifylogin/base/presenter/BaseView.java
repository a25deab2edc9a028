/*
 * Plain stand-in for the sign-in SDK's page view base (com.didi.unifylogin.base.presenter), the
 * maker's sign-in library, not rebuilt: what a sign-in page shows while a request runs or fails.
 */
package com.didi.unifylogin.base.presenter;

public interface BaseView {
    void hideLoading();

    void showError(int messageRes);

    void showError(String message);
}
