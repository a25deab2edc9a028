/*
 * Plain stand-in for the sign-in SDK's page view base (com.didi.unifylogin.base.presenter), the
 * maker's sign-in library, not rebuilt: what a sign-in page shows while a request runs or fails.
 */
package com.didi.unifylogin.base.presenter;

public interface BaseView {
    default void hideLoading() {
    }

    default void showError(int messageRes) {

    }

    default void showError(String message) {

    }
}
