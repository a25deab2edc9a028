/*
 * Plain stand-in for the sign-in SDK's phone input page contract (com.didi.unifylogin.view.contract),
 * the maker's sign-in library, not rebuilt: the page's switches as the page answers them.
 */
package com.didi.unifylogin.view.contract;

public interface InputPhoneView extends PhoneLoginView {
    boolean isDefaultEnabled();

    boolean isFeatureSupported();
}
